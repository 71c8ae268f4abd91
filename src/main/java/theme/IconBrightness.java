/*
 * Matching is exact and case-sensitive; other names throw IllegalArgumentException, and a null
 * name makes the string switch throw NullPointerException.
 */
package theme;

/**
 * Icon brightness names: 1 dark icons, 2 light icons.
 */
public final class IconBrightness {

    public static int parse(String encodedName) {
        switch (encodedName) {
            case "Brightness.dark":
                return 1;
            case "Brightness.light":
                return 2;
            default:
                throw new IllegalArgumentException("No such Brightness: " + encodedName);
        }
    }
}
