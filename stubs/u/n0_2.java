package u;

/**
 * Stand-in for CameraX's option bundle: c copies a bundle into a new one.
 */
public final class n0_2<T> {

    public final T output;

    public n0_2(T output) {
        this.output = output;
    }

    public static <T> n0_2<T> c(n0_2<T> from) {
        return new n0_2<>(from.output);
    }
}
