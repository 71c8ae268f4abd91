package impl;

import java.util.Collections;
import java.util.Map;

/**
 * The tags an image carries.
 */
public final class TagBundle {

    /**
     * EMPTY shares one unmodifiable empty map across all users, and the constructor keeps whatever
     * map it is given without copying it.
     */
    public static final TagBundle EMPTY = new TagBundle(Collections.emptyMap());

    public final Map<String, Object> tags;

    public TagBundle(Map<String, Object> tags) {
        this.tags = tags;
    }
}
