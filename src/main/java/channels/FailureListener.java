/*
 * onSuccess receives the future's result; onFailure receives the throwable it failed with.
 */
package channels;

/**
 * Hears how a future completed.
 */
public interface FailureListener {
    void onSuccess(Object result);

    void onFailure(Throwable failure);
}
