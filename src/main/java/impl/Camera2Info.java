package impl;

/**
 * The stream a use case gets.
 */
public final class Camera2Info {
}
