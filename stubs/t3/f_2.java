package t3;

/**
 * Stand-in for the Flutter engine's binary messenger, handed in by the engine.
 */
public interface f_2 {
}
