package appregistry;

import java.util.HashMap;

/**
 * The plugins registered for each app, by app name.
 */
public final class AppPlugin {
    public static final HashMap<String, Object> registry = new HashMap<>();
}
