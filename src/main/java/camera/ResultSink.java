package camera;

import util.Consumer;

/**
 * Takes a capture's result.
 */
public interface ResultSink extends Consumer {
}
