package androidx.camera.camera2.internal.compat.quirk;

/**
 * Stand-in for the CameraX device quirk on repeating streams while recording; only the type is
 * used.
 */
public class RepeatingStreamConstraintForVideoRecordingQuirk {
}
