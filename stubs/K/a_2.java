package K;

/**
 * Stand-in for VideoCapture's config, made from an option bundle.
 */
public final class a_2<T> {

    public final u.n0_2<T> bundle;

    public a_2(u.n0_2<T> bundle) {
        this.bundle = bundle;
    }
}
