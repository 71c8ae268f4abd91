/*
 * Receives a message that is already decoded. The answer goes back through reply, not as a return
 * value.
 */
package channels;

import impl.UseCaseCallback;

/**
 * Handles a decoded message of a message channel and answers it through reply.
 */
public interface MessageChannel {
    void onMessage(Object message, UseCaseCallback reply);
}
