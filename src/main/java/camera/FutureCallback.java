/*
 * onSuccess receives the future's value; onError receives the throwable it failed with.
 */
package camera;

/**
 * Hears how a future completed.
 */
public interface FutureCallback {
    void onSuccess(Object value);

    void onError(Throwable error);
}
