package androidx.camera.camera2.internal.compat.quirk;

/**
 * Stand-in for the CameraX device quirk that adds output sizes; only the type is used.
 */
public class ExtraSupportedOutputSizeQuirk {
}
