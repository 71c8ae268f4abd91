/*
 * Hands one reply object back to whoever sent the message.
 */
package impl;

/**
 * Answers a message.
 */
public interface UseCaseCallback {
    void reply(Object reply);
}
