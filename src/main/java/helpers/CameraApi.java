package helpers;

import androidx.concurrent.futures.k_2;

import resolvers.CompleterFactory;
import results.PendingResult;

/**
 * Makes a future and hands its completer to the factory that completes it.
 */
public final class CameraApi {

    /**
     * Creates an empty PendingResult and passes factory.attach a k_2 built on it. When the result
     * completes depends on what attach does with that k_2.
     */
    public static PendingResult create(CompleterFactory factory) {
        PendingResult result = new PendingResult();
        factory.attach(new k_2<>(result));
        return result;
    }
}
