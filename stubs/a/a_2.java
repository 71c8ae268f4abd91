package a;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the generated messages' helper: D wraps a result in the reply list.
 */
public final class a_2 {

    public static List<Object> D(Object result) {
        List<Object> wrapped = new ArrayList<>();
        wrapped.add(result);
        return wrapped;
    }
}
