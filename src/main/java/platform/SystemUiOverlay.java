/*
 * Only two constants exist, so FlutterHandler treats any overlay that is not TOP_OVERLAYS as the
 * bottom bar.
 */
package platform;

/**
 * The system bars, by the names Dart gives them.
 */
public enum SystemUiOverlay {
    TOP_OVERLAYS("SystemUiOverlay.top"),
    BOTTOM_OVERLAYS("SystemUiOverlay.bottom");

    public final String encodedName;

    SystemUiOverlay(String encodedName) {
        this.encodedName = encodedName;
    }
}
