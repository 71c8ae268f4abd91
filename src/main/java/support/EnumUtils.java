/*
 * values(3) gives [1, 2, 3] and ordinal(1) gives 0, so numbers from values map back to array
 * indexes; concat turns a null argument into "null".
 */
package support;

/**
 * Enum values as numbers from 1.
 */
public final class EnumUtils {

    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static int ordinal(int value) {
        return value - 1;
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
