/*
 * A call finishes either through success with its result or through error with the throwable.
 */
package bridge;

/**
 * The Dart side's answer to a call.
 */
public interface ReplyCallback {
    void success(Object result);

    void error(Throwable error);
}
