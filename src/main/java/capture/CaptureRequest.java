/*
 * Holds a request id and a tag key, both fixed. tagValues is the list passed in, so changes made
 * through that list show up here.
 */
package capture;

import java.util.List;

/**
 * A capture request and the tag its image carries.
 */
public final class CaptureRequest {

    public final int requestId;
    public final String tagKey;
    public final List<Object> tagValues;

    public CaptureRequest(int requestId, String tagKey, List<Object> tagValues) {
        this.requestId = requestId;
        this.tagKey = tagKey;
        this.tagValues = tagValues;
    }
}
