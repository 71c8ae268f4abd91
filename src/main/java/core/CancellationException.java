/*
 * Extends the java.util.concurrent exception, so code that catches that type catches this one too.
 */
package core;

/**
 * The request was cancelled.
 */
public class CancellationException extends java.util.concurrent.CancellationException {

    public CancellationException(String message) {
        super(message);
    }
}
