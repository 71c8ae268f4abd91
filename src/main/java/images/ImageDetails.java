/*
 * Wraps a BasicImageInfo. getTimestamp reads info.timestamp on every call instead of caching it.
 */
package images;

import info.BasicImageInfo;

/**
 * An image's info.
 */
public final class ImageDetails {

    public final BasicImageInfo info;

    public ImageDetails(BasicImageInfo info) {
        this.info = info;
    }

    public long getTimestamp() {
        return info.timestamp;
    }
}
