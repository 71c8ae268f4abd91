/*
 * The shared INSTANCE keeps a copy-on-write list, so get may iterate while quirks are added. get
 * returns the earliest added match, subclasses included.
 */
package quirks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device quirks that are loaded; get finds one by its class, or gives null.
 */
public final class Quirks {

    public static final Quirks INSTANCE = new Quirks();

    public final List<Object> quirks = new CopyOnWriteArrayList<>();

    public Object get(Class<?> quirkClass) {
        for (Object quirk : quirks) {
            if (quirkClass.isInstance(quirk)) {
                return quirk;
            }
        }
        return null;
    }
}
