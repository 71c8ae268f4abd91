package futures;

import java.util.concurrent.CompletableFuture;

/**
 * The result of a capture, when it comes.
 */
public final class ResultFuture extends CompletableFuture<Object> {
}
