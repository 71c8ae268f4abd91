/*
 * Both fields are mutable and stay null until set.
 */
package pipeline;

/**
 * A capture node: the request it works on and its input.
 */
public final class NodeHolder {
    public Object currentRequest;
    public Object input;
}
