package J;

/**
 * Stand-in for VideoCapture's defaults holder; only the type is used.
 */
public final class N_2 {
}
