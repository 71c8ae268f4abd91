package N0;

/**
 * Stand-in for media load info; only the type is used.
 */
public final class t_2 {
}
