/*
 * Tests the platform, process-text, keyboard and other channels as a Robolectric activity meets
 * them, by sending hand-built JSON method calls through one shared Messenger and checking the
 * encoded replies and their effect on the window. setUp registers a handler under
 * "flutter/platform". It then binds a second handler to the activity's EventCallback and to the
 * first handler's primary FlutterHandler, so that platform calls change the real window. Other
 * tests call the static parsers directly, or register their own handlers through ChannelWrapper to
 * see how exceptions become replies. In the replies a success is a one-element JSON array, an
 * error is an array that starts with "error", and an unhandled method is the bare string "null".
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import channels.JsonMethodCodec;
import channels.MessageChannel;
import channels.MethodHandler;
import channels.StringCodec;
import chrome.SystemChromeStyle;
import events.EventCallback;
import example.Messenger;
import input.Responder;
import input.StateHolder;
import input.ValueHolder;
import java.util.Arrays;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import platform.FlutterHandler;
import platform.SystemUiOverlay;
import support.MethodChannelHolder;

/**
 * The channels as the engine reaches them: through the messenger.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformChannelTest {

    /**
     * Shared by every test in the instance; handlers register on it by channel name in its
     * handlers map, and send returns the reply as an encoded string.
     */
    private final Messenger messenger = new Messenger();
    /**
     * Never registered on any channel; it only fills the first argument of the static parse
     * helpers.
     */
    private final PlatformMessageHandler any = new PlatformMessageHandler(0);
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // After this call the messenger holds the "flutter/platform" entry that the next statement
        // reads back.
        new PlatformMessageHandler(messenger, 8);
        // Must run after the registration above, because the cast reads that handler's primary;
        // the EventCallback on the activity is what lets later assertions see orientation and
        // UI-flag changes.
        new PlatformMessageHandler(new EventCallback(activity), (FlutterHandler)
                ((PlatformMessageHandler) messenger.handlers.get("flutter/platform")).primary);
    }

    /**
     * The args text goes in unquoted and unescaped, so callers pass already-encoded JSON: an
     * array, a quoted string, an object or null.
     */
    private String platform(String method, String args) throws Exception {
        return messenger.send("flutter/platform",
                "{\"method\":\"" + method + "\",\"args\":" + args + "}");
    }

    /**
     * The overlay and mode calls change these decor-view visibility bits, so tests mask single
     * flags out of them.
     */
    private int uiFlags() {
        return activity.getWindow().getDecorView().getSystemUiVisibility();
    }

    @Test
    public void platformCallsReachTheActivity() throws Exception {
        // A void method answers with its null result wrapped in a one-element array;
        // landscape-left alone maps to SCREEN_ORIENTATION_LANDSCAPE.
        assertEquals("[null]", platform("SystemChrome.setPreferredOrientations",
                "[\"DeviceOrientation.landscapeLeft\"]"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // With only the top overlay enabled, the status bar stays visible (FULLSCREEN bit clear)
        // and the navigation bar is hidden.
        platform("SystemChrome.setEnabledSystemUIOverlays", "[\"SystemUiOverlay.top\"]");
        assertEquals(0, uiFlags() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        assertTrue((uiFlags() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);

        // Unlike the overlay call, the mode argument is a single JSON string, not an array.
        platform("SystemChrome.setEnabledSystemUIMode", "\"SystemUiMode.immersiveSticky\"");
        assertTrue((uiFlags() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);

        // 4278190335 is larger than Integer.MAX_VALUE but comes out as 0xFF0000FF, so only its low
        // 32 bits are kept; a dark icon brightness turns on LIGHT_STATUS_BAR.
        assertEquals("[null]", platform("SystemChrome.setSystemUIOverlayStyle",
                "{\"statusBarColor\":4278190335,\"systemNavigationBarColor\":255,"
                        + "\"statusBarIconBrightness\":\"Brightness.dark\"}"));
        assertEquals(0xFF0000FF, activity.getWindow().getStatusBarColor());
        assertEquals(255, activity.getWindow().getNavigationBarColor());
        assertTrue((uiFlags() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }

    @Test
    public void platformErrorsAndUnknownMethods() throws Exception {
        // The parser's NoSuchFieldException is caught and its text becomes the second element of
        // the error envelope; nothing is applied, so the orientation stays at -1 (unspecified).
        String reply = platform("SystemChrome.setPreferredOrientations", "[\"DeviceOrientation.up\"]");
        assertTrue(reply, reply.startsWith("[\"error\",\"java.lang.NoSuchFieldException: No such"
                + " DeviceOrientation: DeviceOrientation.up\""));
        assertEquals(-1, activity.getRequestedOrientation());
        // A method the handler does not know gets the bare "null" reply rather than an error, even
        // with null args.
        assertEquals("null", platform("Clipboard.getData", "null"));
    }

    @Test
    public void parseDeviceOrientations() throws Exception {
        // Results are ActivityInfo SCREEN_ORIENTATION values: both landscapes give USER_LANDSCAPE
        // (11), all four give FULL_USER (13), and portrait down alone gives REVERSE_PORTRAIT (9).
        assertEquals(11, orientations("landscapeLeft", "landscapeRight"));
        assertEquals(13, orientations("portraitUp", "portraitDown", "landscapeLeft", "landscapeRight"));
        assertEquals(2, orientations("portraitUp", "landscapeLeft", "landscapeRight"));
        // Duplicates do not matter: down, up, up gives the same USER_PORTRAIT (12) as the pair
        // would.
        assertEquals(12, orientations("portraitDown", "portraitUp", "portraitUp"));
        assertEquals(9, orientations("portraitDown"));
        // An empty array yields -1 (unspecified) rather than an exception.
        assertEquals(-1, orientations());
        // Mixed masks fall back on the first name listed.
        assertEquals(8, orientations("landscapeRight", "portraitUp"));
        assertEquals(9, orientations("portraitDown", "landscapeLeft"));
        assertEquals(0, orientations("landscapeLeft", "portraitUp"));
        assertEquals(1, orientations("portraitUp", "landscapeLeft"));
        // Called directly, the parser throws on an unknown name; only the channel path turns this
        // into an error reply.
        assertThrows(NoSuchFieldException.class, () -> orientations("sideways"));
    }

    /**
     * The parser expects full names, so each short name gets the "DeviceOrientation." prefix here.
     */
    private int orientations(String... names) {
        JSONArray array = new JSONArray();
        for (String name : names) {
            array.put("DeviceOrientation." + name);
        }
        return PlatformMessageHandler.parseDeviceOrientations(any, array);
    }

    @Test
    public void parseSystemUiOverlaysAndMode() throws Exception {
        // Order and duplicates are kept: three names give three entries in the same order.
        assertEquals(Arrays.asList(SystemUiOverlay.BOTTOM_OVERLAYS, SystemUiOverlay.TOP_OVERLAYS,
                SystemUiOverlay.BOTTOM_OVERLAYS), PlatformMessageHandler.parseSystemUiOverlays(any,
                new JSONArray("[\"SystemUiOverlay.bottom\",\"SystemUiOverlay.top\","
                        + "\"SystemUiOverlay.bottom\"]")));
        assertTrue(PlatformMessageHandler.parseSystemUiOverlays(any, new JSONArray()).isEmpty());
        assertThrows(NoSuchFieldException.class, () -> PlatformMessageHandler.parseSystemUiOverlays(
                any, new JSONArray("[\"SystemUiOverlay.left\"]")));

        assertEquals(1, PlatformMessageHandler.parseSystemUiMode(any, "SystemUiMode.leanBack"));
        assertEquals(3, PlatformMessageHandler.parseSystemUiMode(any, "SystemUiMode.immersiveSticky"));
        assertEquals(4, PlatformMessageHandler.parseSystemUiMode(any, "SystemUiMode.edgeToEdge"));
        // A null mode name throws NoSuchFieldException like any unknown name.
        assertThrows(NoSuchFieldException.class,
                () -> PlatformMessageHandler.parseSystemUiMode(any, null));
    }

    @Test
    public void parseSystemChromeStyle() throws Exception {
        // Keys that are missing or explicitly null both come through as null fields.
        SystemChromeStyle style = PlatformMessageHandler.parseSystemChromeStyle(any, new JSONObject(
                "{\"statusBarColor\":null,\"systemNavigationBarIconBrightness\":\"Brightness.light\","
                        + "\"systemStatusBarContrastEnforced\":true,\"statusBarContrastEnforced\":false,"
                        + "\"systemNavigationBarDividerColor\":5}"));
        // The comparison is positional through SystemChromeStyle's equality, so reordering the
        // constructor's parameters breaks this assertion.
        assertEquals(new SystemChromeStyle(null, 0, true, null, 2, 5, null), style);
    }

    @Test
    public void buildTextEditingState() {
        // Map.of equality ignores order, so only the five keys and their values are pinned.
        assertEquals(Map.of("text", "abc", "selectionBase", 1, "selectionExtent", 2,
                        "composingBase", -1, "composingExtent", -1),
                PlatformMessageHandler.buildTextEditingState("abc", 1, 2, -1, -1));
    }

    @Test
    public void otherChannelsReply() throws Exception {
        // Each constructor call registers one more channel on the shared messenger; the sends
        // below check which channels answer.
        new PlatformMessageHandler(messenger, 9);
        new PlatformMessageHandler(messenger, 12);
        new PlatformMessageHandler(messenger, 0);
        // The process-text query reads its activities from this PackageManager.
        new PlatformMessageHandler(messenger, activity.getPackageManager());
        ResolveInfo translate = new ResolveInfo();
        translate.activityInfo = new ActivityInfo();
        translate.activityInfo.packageName = "org.example";
        translate.activityInfo.name = "org.example.Translate";
        translate.nonLocalizedLabel = "Translate";
        // Gives the query exactly one text/plain PROCESS_TEXT activity; the reply maps its class
        // name to its label.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain"), translate);

        assertEquals("[{\"org.example.Translate\":\"Translate\"}]", messenger.send(
                "flutter/processtext", "{\"method\":\"ProcessText.queryTextActions\"}"));
        // These channels answer unknown methods with "null" instead of an error envelope.
        for (String channel : new String[] {"flutter/platform_views", "flutter/textinput",
                "flutter/localization"}) {
            assertEquals("null", messenger.send(channel, "{\"method\":\"unknown\",\"args\":{}}"));
        }
    }

    @Test
    public void keyboardState() throws Exception {
        // The holder starts without a delegate, so the first query returns an empty map wrapped in
        // the success array.
        MethodChannelHolder holder = new MethodChannelHolder(null, 0);
        // Registers the handler through ChannelWrapper with the JSON codec, not through a handler
        // constructor.
        new ChannelWrapper(messenger, "flutter/keyboard", JsonMethodCodec.INSTANCE, null)
                .setHandler(new PlatformMessageHandler(holder));
        String call = "{\"method\":\"getKeyboardState\"}";
        assertEquals("[{}]", messenger.send("flutter/keyboard", call));

        ValueHolder keys = new ValueHolder();
        StateHolder state = new StateHolder();
        // With a responder array holding keys as the delegate, pressed keys are reported; the Long
        // key 4 becomes the JSON key "4" because JSON object keys are strings.
        state.value = new Responder[] {keys};
        holder.delegate = state;
        keys.pressedKeys.put(4L, 97L);
        assertEquals("[{\"4\":97}]", messenger.send("flutter/keyboard", call));
        assertEquals("null", messenger.send("flutter/keyboard", "{\"method\":\"other\"}"));
    }

    @Test
    public void methodHandlerFailureIsAnErrorEnvelope() throws Exception {
        // The exception is thrown before result is touched; the wrapper still turns it into
        // "error", the message and a stack-trace string that starts with the exception's toString.
        new ChannelWrapper(messenger, "calls", JsonMethodCodec.INSTANCE, null).setHandler(
                (MethodHandler) (call, result) -> {
                    throw new IllegalStateException("broke on " + call.primary);
                });
        JSONArray reply = new JSONArray(messenger.send("calls", "{\"method\":\"go\"}"));
        assertEquals("error", reply.get(0));
        assertEquals("broke on go", reply.get(1));
        assertTrue(reply.getString(2).startsWith("java.lang.IllegalStateException: broke on go"));
    }

    @Test
    public void messageChannelRepliesEncoded() throws Exception {
        // The string codec passes messages through unchanged; an exception in a message handler
        // yields a "null" reply, not an error envelope.
        new ChannelWrapper(messenger, "echo", StringCodec.INSTANCE, null).setHandler(
                (MessageChannel) (message, reply) -> {
                    if (message.equals("fail")) {
                        throw new IllegalArgumentException();
                    }
                    reply.reply(message + "!");
                });
        assertEquals("hi!", messenger.send("echo", "hi"));
        assertEquals("null", messenger.send("echo", "fail"));
    }

    @Test
    public void getArgument() throws Exception {
        // getArgument reads from a Map or a JSONObject; a missing key or null args gives null, and
        // any other args type throws ClassCastException.
        assertEquals(1, new PlatformMessageHandler(0, "m", Map.of("a", 1)).getArgument("a"));
        assertEquals(2, new PlatformMessageHandler(0, "m", new JSONObject("{\"b\":2}")).getArgument("b"));
        assertNull(new PlatformMessageHandler(0, "m", new JSONObject()).getArgument("b"));
        assertNull(new PlatformMessageHandler(0, "m", null).getArgument("a"));
        assertThrows(ClassCastException.class,
                () -> new PlatformMessageHandler(0, "m", "text").getArgument("a"));
    }
}
