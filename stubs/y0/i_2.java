package y0;

/**
 * Stand-in for a media load event builder.
 */
public final class i_2 {
    public float x;
    public float y;
    public Object v;
    public q0.G_2 n;
}
