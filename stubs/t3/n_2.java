package t3;

/**
 * Stand-in for the Flutter engine's message codec type.
 */
public interface n_2 {
}
