package x0;

/**
 * Stand-in for a pair of offsets.
 */
public final class e_2 {
    public float g;
    public float e;
}
