/*
 * Static helpers that forward a capture's outcome to a ReplyCallback unchanged. Paths and image
 * results go to success; capture errors and other exceptions go to error.
 */
package bridge;

import images.ImageResult;
import imaging.CaptureException;

/**
 * Answers the Dart side's capture calls.
 */
public final class Replies {

    public static void sendCaptureError(CaptureException error, ReplyCallback reply) {
        reply.error(error);
    }

    public static void sendPath(String path, ReplyCallback reply) {
        reply.success(path);
    }

    public static void sendResult(ImageResult result, ReplyCallback reply) {
        reply.success(result);
    }

    public static void sendError(Exception error, ReplyCallback reply) {
        reply.error(error);
    }
}
