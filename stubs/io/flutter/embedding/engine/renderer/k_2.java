package io.flutter.embedding.engine.renderer;

/**
 * Stand-in for the Flutter engine's texture registry, handed in by the engine.
 */
public interface k_2 {
}
