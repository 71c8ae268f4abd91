package androidx.camera.video;

/**
 * Stand-in for CameraX's video output (a recorder), handed in by the app.
 */
public interface VideoOutput {
}
