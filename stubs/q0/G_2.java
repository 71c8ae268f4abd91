package q0;

/**
 * Stand-in for a media format; only the type is used.
 */
public final class G_2 {
}
