package K0;

/**
 * Stand-in for media load data.
 */
public final class g_2 {
    public Object a_3;
}
