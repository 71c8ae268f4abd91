package t3;

/**
 * Stand-in for the Flutter engine's message handler: d gets a message and its reply.
 */
public interface b_2<T> {
    void d(T message, p.d_2<T> reply);
}
