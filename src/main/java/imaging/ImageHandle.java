/*
 * close only sets the volatile flag, so a second close has no further effect.
 */
package imaging;

/**
 * A captured image that holds its buffer until closed.
 */
public class ImageHandle {

    public volatile boolean closed;

    public void close() {
        closed = true;
    }
}
