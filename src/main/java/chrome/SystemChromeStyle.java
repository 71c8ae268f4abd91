package chrome;

/**
 * The look of the status and navigation bars; null or 0 leaves a part as it is.
 */
public record SystemChromeStyle(Integer statusBarColor, int statusBarIconBrightness,
        Boolean statusBarContrastEnforced, Integer systemNavigationBarColor,
        int systemNavigationBarIconBrightness, Integer systemNavigationBarDividerColor,
        Boolean systemNavigationBarContrastEnforced) {
}
