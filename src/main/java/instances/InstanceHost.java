/*
 * The map is static, so every host shares it. shutdown closes only AutoCloseable values, leaves
 * all entries in place, and stops at the first close that throws.
 */
package instances;

import java.util.HashMap;

/**
 * The live instances, by name; shutdown closes those that can be closed.
 */
public final class InstanceHost {

    public static final HashMap<String, Object> instances = new HashMap<>();

    public void shutdown() throws Exception {
        for (Object instance : instances.values()) {
            if (instance instanceof AutoCloseable) {
                ((AutoCloseable) instance).close();
            }
        }
    }
}
