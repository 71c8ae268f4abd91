/*
 * Bundles an untyped transform, the tag bundle and the timestamp into one immutable record, all
 * set once by the constructor.
 */
package info;

import impl.TagBundle;

/**
 * An image's tags and time stamp.
 */
public final class BasicImageInfo {

    public final Object transform;
    public final TagBundle tagBundle;
    public final long timestamp;

    public BasicImageInfo(Object transform, TagBundle tagBundle, long timestamp) {
        this.transform = transform;
        this.tagBundle = tagBundle;
        this.timestamp = timestamp;
    }
}
