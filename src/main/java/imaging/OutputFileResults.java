package imaging;

/**
 * The result of saving a capture to a file.
 */
public final class OutputFileResults {
}
