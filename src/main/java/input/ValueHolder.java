/*
 * The map starts empty and has no synchronization of its own.
 */
package input;

import java.util.HashMap;
import java.util.Map;

/**
 * The keys held down now, physical key to logical key.
 */
public final class ValueHolder implements Responder {
    public final Map<Long, Long> pressedKeys = new HashMap<>();
}
