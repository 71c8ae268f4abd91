package y0;

/**
 * Stand-in for a media event time; only the type is used.
 */
public final class a_2 {
}
