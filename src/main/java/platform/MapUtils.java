/*
 * Writes both ints into the caller's map, replacing whatever the two keys held before.
 */
package platform;

import java.util.Map;

/**
 * Puts a range's base and extent under their keys.
 */
public final class MapUtils {

    public static void putRange(int base, Map<String, Object> map, String baseKey, int extent,
            String extentKey) {
        map.put(baseKey, base);
        map.put(extentKey, extent);
    }
}
