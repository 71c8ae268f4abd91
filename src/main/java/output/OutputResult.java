package output;

/**
 * A result of a capture's output.
 */
public final class OutputResult {
}
