package androidx.lifecycle;

/**
 * Stand-in for a lifecycle owner.
 */
public interface t_2 {
}
