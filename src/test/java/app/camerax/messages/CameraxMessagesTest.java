/*
 * Tests a camera plugin delegate and the handlers built from its APIs against a Robolectric
 * activity. Every reply goes into one list-backed callback, so tests can assert both the order and
 * the content of the answers. The delegate supplies an instance registry, a lifecycle lookup that
 * depends on the current context, a main-thread runner and a family of API factories, each fixing
 * a kind number. Handlers take an API and an int, then an argument list with the shared reply. A
 * void success arrives as a one-element list holding null; an error arrives as a list led by the
 * exception's name. The last tests use MessageHandler for a multi-factor sign-in lookup and for
 * filling builder objects.
 */
package app.camerax.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Looper;
import androidx.camera.video.VideoCapture;
import androidx.camera.video.VideoOutput;
import androidx.lifecycle.t_2;
import auth.MultiFactorStore;
import auth.PhoneCredentialData;
import com.google.firebase.auth.MultiFactorAssertion;
import com.google.firebase.auth.MultiFactorResolver;
import com.google.firebase.auth.PhoneAuthCredential;
import example.Messenger;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The delegate and the message handlers, answering through the engine's reply.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraxMessagesTest {

    /**
     * Fully set up, so the delegate's first lifecycle lookup finds a live activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Later tests read the instances this delegate creates back through
     * getPigeonApi().getInstances().
     */
    private final CameraPluginDelegate delegate = new CameraPluginDelegate(new Messenger(), activity,
            new io.flutter.embedding.engine.renderer.k_2() {});
    /**
     * Collects replies in arrival order; tests index into it or compare sublists.
     */
    private final List<Object> replies = new ArrayList<>();
    private final p.d_2<Object> reply = replies::add;
    /**
     * The reply to a successful void call; Arrays.asList is used because List.of rejects null.
     */
    private static final List<Object> EMPTY = Arrays.asList((Object) null);

    /**
     * Once this is set as the context, getLifecycle returns the context itself instead of wrapping
     * the activity in ActivityLifecycleWrapper.
     */
    private static final class OwnerContext extends ContextWrapper implements t_2 {
        OwnerContext(Activity activity) {
            super(activity);
        }
    }

    @Test
    public void delegateSetsUp() {
        assertSame(delegate, delegate.getInstanceManager().getRegistrar());
        assertFalse(delegate.getFlutterSettings().getEnabled());
        assertSame(delegate.getPermissionsRegistry(), delegate.getPermissionsRegistry());
        assertSame(activity, ((ActivityLifecycleWrapper) delegate.getLifecycle()).getActivity());
        OwnerContext owner = new OwnerContext(activity);
        // The lifecycle follows the current context: this wrapper comes back as is, and an
        // application context gives null.
        delegate.setContext(owner);
        assertSame(owner, delegate.getLifecycle());
        delegate.setContext(activity.getApplication());
        assertNull(delegate.getLifecycle());
        // Each factory fixes the kind its handler dispatches on, so this list pins the numbering
        // of all ten APIs.
        assertEquals(List.of(2, 3, 4, 25, 11, 26, 10, 13, 17, 22), Stream.of(delegate.newCameraApi(),
                delegate.newPreviewApi(), delegate.newVideoApi(), delegate.newRecorderApi(),
                delegate.newCaptureApi(), delegate.newProcessApi(), delegate.newZoomApi(),
                delegate.newFlashApi(), delegate.newFocusApi(), delegate.newExposureApi())
                .map(ProxyApiHandler::getKind).toList());
        assertSame(delegate, delegate.newVideoRecorderApi().getRegistrar());
    }

    @Test
    public void runOnMainThread() {
        // With the activity as context the task runs inline; after the switch to the application
        // context it is posted to the main looper and runs only when the looper is idled.
        delegate.runOnMainThread(new MainThreadTask(() -> replies.add("at once")));
        delegate.setContext(activity.getApplication());
        delegate.runOnMainThread(new MainThreadTask(() -> replies.add("posted")));
        assertEquals(List.of("at once"), replies);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("at once", "posted"), replies);
    }

    @Test
    public void videoRecorderHandler() {
        VideoRecorderApi api = delegate.newVideoRecorderApi();
        VideoOutput output = new VideoOutput() {};
        // Three replies follow: creating capture 5 for output (empty), reading its output back
        // (the output), and setting rotation to 4294967297L, which is 2^32 + 1 and ends as 1, so
        // the value is cut to an int.
        new VideoRecorderHandler(api, 0).d(List.of(5L, output), reply);
        VideoCapture<?> capture = (VideoCapture<?>) delegate.getPigeonApi().getInstances().get(5L);
        new VideoRecorderHandler(api, 1).d(List.of(capture), reply);
        new VideoRecorderHandler(api, 2).d(List.of(capture, 4294967297L), reply);
        assertEquals(1, capture.sentRotation);

        // Its override throws, so the rotation call below fails and must come back as an error
        // reply instead of propagating.
        VideoCapture<VideoOutput> failing = new VideoCapture<>(new K.a_2<>(new u.n0_2<>(output))) {
            @Override
            public void N() {
                throw new IllegalStateException("no camera");
            }
        };
        new VideoRecorderHandler(api, 2).d(List.of(failing, 3L), reply);
        assertEquals(List.of(EMPTY, List.of(output), EMPTY), replies.subList(0, 3));
        // The first element of an error reply is the exception's simple class name.
        assertEquals("IllegalStateException", ((List<?>) replies.get(3)).get(0));
    }

    @Test
    public void videoRecorderInstance() {
        // Kind 0 registers a VideoRecorderInstance under id 7, tied to the same delegate as
        // registrar.
        new MessageHandler(delegate.newVideoRecorderApi(), 0).d(List.of(7L), reply);
        assertEquals(List.of(EMPTY), replies);
        assertSame(delegate, ((VideoRecorderInstance) delegate.getPigeonApi().getInstances().get(7L))
                .getApi().getRegistrar());
    }

    @Test
    public void multiFactorSignIn() {
        // The store is static and shared, so these entries remain for any later test in the
        // process.
        MultiFactorStore.INSTANCE.getResolvers().put("session", new MultiFactorResolver());
        MultiFactorAssertion stored = new MultiFactorAssertion("totp");
        MultiFactorStore.INSTANCE.getAssertions().put("code", stored);
        MessageHandler signIn = new MessageHandler(null, 1);
        // Phone credential data builds a new assertion; null elements force Arrays.asList inside a
        // mutable ArrayList.
        signIn.d(new ArrayList<>(Arrays.asList("session",
                new PhoneCredentialData("verification", "123456"), null)), reply);
        // With only an assertion id, the stored assertion is returned as is.
        signIn.d(new ArrayList<>(Arrays.asList("session", null, "code")), reply);
        signIn.d(new ArrayList<>(Arrays.asList("unknown", null, null)), reply);

        PhoneAuthCredential credential = (PhoneAuthCredential)
                ((MultiFactorAssertion) ((List<?>) replies.get(0)).get(0)).credential;
        assertEquals(List.of("verification", "123456"),
                List.of(credential.verificationId, credential.smsCode));
        assertEquals(List.of(stored), replies.get(1));
        // An unknown resolver gives a three-element error list of the id, the message and null
        // details.
        assertEquals(Arrays.asList("unknown", "Resolver not found", null), replies.get(2));
    }

    @Test
    public void builderKindsConstructorsAndDispatch() {
        y0.i_2 builder = new y0.i_2();
        x0.e_2 offsets = new x0.e_2();
        offsets.g = 1;
        offsets.e = 2;
        // Applying kind 3 twice accumulates: the values 1 and 2, each applied twice, end as 2f and
        // 4f on the builder.
        new MessageHandler(offsets, 3).invoke(builder);
        new MessageHandler(offsets, 3).invoke(builder);
        K0.g_2 data = new K0.g_2();
        data.a_3 = "load";
        // The string set on data is what this invoke carries onto the builder.
        new MessageHandler(new y0.a_2(), new N0.t_2(), data, new IOException(), false).invoke(builder);
        q0.G_2 format = new q0.G_2();
        new MessageHandler(new y0.a_2(), format, 5).invoke(builder);
        // The three-argument form with a Long yields kind 6.
        MessageHandler kind6 = new MessageHandler(new y0.a_2(), new q0.G_2(), 42L);
        kind6.invoke(builder);
        assertEquals(List.of(2f, 4f, "load", format, 6),
                List.of(builder.x, builder.y, builder.v, builder.n, kind6.getKind()));

        DispatchPayload payload = new DispatchPayload();
        DispatchTarget target = new DispatchTarget();
        // The outer handler unwraps the inner one, so the target receives the payload exactly
        // once.
        new MessageHandler(new MessageHandler(payload, 0), 0).dispatchTo(target);
        assertEquals(List.of(payload), target.getReceived());
    }
}
