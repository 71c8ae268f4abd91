/*
 * Carries only the consumer that the node's errors are sent to. It is fixed when the input is
 * built.
 */
package capture;

import util.Consumer;

/**
 * The capture node's input: where its errors go.
 */
public final class NodeInput {

    public final Consumer errorConsumer;

    public NodeInput(Consumer errorConsumer) {
        this.errorConsumer = errorConsumer;
    }
}
