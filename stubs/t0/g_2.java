package t0;

/**
 * Stand-in for a one-argument function.
 */
public interface g_2 {
    void invoke(Object target);
}
