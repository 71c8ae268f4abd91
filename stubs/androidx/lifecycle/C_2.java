package androidx.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Stand-in for live data: d() is the value, observers get it when they start observing, and j
 * removes an observer.
 */
public class C_2 {

    public volatile Object value;
    public final List<Consumer<Object>> observers = new CopyOnWriteArrayList<>();

    public Object d() {
        return value;
    }

    public void observeForever(Consumer<Object> observer) {
        observers.add(observer);
        Object current = value;
        if (current != null) {
            observer.accept(current);
        }
    }

    public void j(Consumer<Object> observer) {
        observers.remove(observer);
    }
}
