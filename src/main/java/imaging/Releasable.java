/*
 * Implementers free what they hold when release is called.
 */
package imaging;

/**
 * Something holding resources until released.
 */
public interface Releasable {
    void release();
}
