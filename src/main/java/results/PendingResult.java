package results;

import androidx.concurrent.futures.n_2;

/**
 * A result that comes later.
 */
public final class PendingResult extends n_2<Object> {
}
