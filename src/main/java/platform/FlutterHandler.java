/*
 * Reads the method name from the call's primary field and the argument from its secondary field,
 * then routes by kind. Kind 3 answers the process-text query with activity class names mapped to
 * labels; kind 1 parses each SystemChrome argument with PlatformMessageHandler's static parsers,
 * passes the value to the delegate and replies success with null.
 */
package platform;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.Window;

import app.camera.PlatformMessageHandler;

import channels.MethodHandler;

import chrome.SystemChromeStyle;

import events.EventCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A channel's method call handler, by kind: 1 platform, 3 process text; other channels' calls are
 * not implemented. Kind 14 is the platform calls' delegate, which applies them to the Activity of
 * the owner's EventCallback.
 */
public final class FlutterHandler implements MethodHandler {

    /**
     * Kind 3 expects a PackageManager in owner.primary, the delegate methods an EventCallback.
     */
    private final PlatformMessageHandler owner;
    private final int kind;
    /**
     * Every SystemChrome method dereferences it, so it must be set before the first kind 1 call.
     */
    public FlutterHandler delegate;

    public FlutterHandler(PlatformMessageHandler owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onMethodCall(PlatformMessageHandler call, Result result) {
        String method = (String) call.primary;
        Object args = call.secondary;
        // This is the only kind 3 method; any other one falls to the default branch.
        if (kind == 3 && method.equals("ProcessText.queryTextActions")) {
            result.success(queryTextActions((PackageManager) owner.primary));
            return;
        }
        try {
            // Every kind except 1 switches on "", so its calls reply notImplemented without
            // touching the delegate.
            switch (kind == 1 ? method : "") {
                case "SystemChrome.setPreferredOrientations":
                    delegate.setPreferredOrientations(
                            PlatformMessageHandler.parseDeviceOrientations(owner, (JSONArray) args));
                    break;
                case "SystemChrome.setEnabledSystemUIOverlays":
                    delegate.showSystemOverlays(
                            PlatformMessageHandler.parseSystemUiOverlays(owner, (JSONArray) args));
                    break;
                case "SystemChrome.setEnabledSystemUIMode":
                    delegate.showSystemUiMode(
                            PlatformMessageHandler.parseSystemUiMode(owner, (String) args));
                    break;
                case "SystemChrome.setSystemUIOverlayStyle":
                    delegate.setSystemUiOverlayStyle(
                            PlatformMessageHandler.parseSystemChromeStyle(owner, (JSONObject) args));
                    break;
                default:
                    result.notImplemented();
                    return;
            }
            result.success(null);
        } catch (JSONException | NoSuchFieldException e) {
            result.error("error", e.toString(), null);
        }
    }

    /**
     * No match gives an empty map; activities sharing a class name keep only the last label.
     */
    private static Map<String, String> queryTextActions(PackageManager packageManager) {
        Map<String, String> actions = new HashMap<>();
        Intent intent = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain");
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            actions.put(info.activityInfo.name, info.loadLabel(packageManager).toString());
        }
        return actions;
    }

    /**
     * Read on each call, so it follows the EventCallback's current activity.
     */
    private Activity activity() {
        return ((EventCallback) owner.primary).activity;
    }

    public void setPreferredOrientations(int orientation) {
        activity().setRequestedOrientation(orientation);
    }

    /** Bars not listed are hidden, and come back for a while on a swipe. */
    public void showSystemOverlays(List<SystemUiOverlay> overlays) {
        // Example: [TOP_OVERLAYS] clears FULLSCREEN, so only the navigation bar stays hidden; an
        // empty list hides both; both overlays leave just IMMERSIVE_STICKY.
        int flags = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        for (SystemUiOverlay overlay : overlays) {
            // Any overlay other than TOP_OVERLAYS counts as the bottom bar.
            flags &= overlay == SystemUiOverlay.TOP_OVERLAYS ? ~View.SYSTEM_UI_FLAG_FULLSCREEN
                    : ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        // The mask is replaced, not merged, so light-bar bits set earlier are lost.
        activity().getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /** Modes 1 to 4: lean back, immersive, immersive sticky, edge to edge. */
    public void showSystemUiMode(int mode) {
        // Modes 1 to 3 share this base of hidden bars and stable full-screen layout.
        int hidden = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // Example: mode 3 gives the base plus IMMERSIVE_STICKY; 4, or any value outside 1 to 3,
        // keeps only the layout flags, so the bars show over full-screen content.
        int flags = switch (mode) {
            case 1 -> hidden;
            case 2 -> hidden | View.SYSTEM_UI_FLAG_IMMERSIVE;
            case 3 -> hidden | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            default -> View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        };
        activity().getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /** Dark icons (brightness 1) ask for a light bar. */
    public void setSystemUiOverlayStyle(SystemChromeStyle style) {
        Window window = activity().getWindow();
        View decorView = window.getDecorView();
        // Starts from the current mask, so hide and immersive bits set by the methods above
        // survive.
        int flags = decorView.getSystemUiVisibility();
        // 0 leaves the bit alone, 1 sets it, anything else clears it, as 2 for light icons does.
        if (style.statusBarIconBrightness() != 0) {
            flags = style.statusBarIconBrightness() == 1
                    ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (style.systemNavigationBarIconBrightness() != 0) {
            flags = style.systemNavigationBarIconBrightness() == 1
                    ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        decorView.setSystemUiVisibility(flags);
        // A null color or contrast setting keeps the window's current value.
        if (style.statusBarColor() != null) {
            window.setStatusBarColor(style.statusBarColor());
        }
        if (style.statusBarContrastEnforced() != null) {
            window.setStatusBarContrastEnforced(style.statusBarContrastEnforced());
        }
        if (style.systemNavigationBarColor() != null) {
            window.setNavigationBarColor(style.systemNavigationBarColor());
        }
        if (style.systemNavigationBarDividerColor() != null) {
            window.setNavigationBarDividerColor(style.systemNavigationBarDividerColor());
        }
        if (style.systemNavigationBarContrastEnforced() != null) {
            window.setNavigationBarContrastEnforced(style.systemNavigationBarContrastEnforced());
        }
    }
}
