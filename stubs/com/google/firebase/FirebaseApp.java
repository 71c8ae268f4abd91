package com.google.firebase;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for FirebaseApp: named apps in a registry, removed again by delete().
 */
public final class FirebaseApp {

    private static final Map<String, FirebaseApp> APPS = new HashMap<>();

    private final String name;

    private FirebaseApp(String name) {
        this.name = name;
    }

    public static FirebaseApp initializeApp(String name) {
        synchronized (APPS) {
            FirebaseApp app = new FirebaseApp(name);
            // Silently replaces an app of that name; Firebase throws IllegalStateException when
            // the name already exists.
            APPS.put(name, app);
            return app;
        }
    }

    public static FirebaseApp getInstance(String name) {
        synchronized (APPS) {
            FirebaseApp app = APPS.get(name);
            if (app == null) {
                throw new IllegalStateException("FirebaseApp with name " + name + " doesn't exist.");
            }
            return app;
        }
    }

    public void delete() {
        synchronized (APPS) {
            if (APPS.get(name) != this) {
                throw new IllegalStateException("FirebaseApp " + name + " was deleted");
            }
            APPS.remove(name);
        }
    }
}
