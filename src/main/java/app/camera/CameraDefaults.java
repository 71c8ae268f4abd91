/*
 * Groups fixed camera defaults: a 320x240 fallback size, a size rule built with false, and a
 * per-instance field holding the video-recording stream quirk fetched from the shared Quirks
 * registry.
 */
package app.camera;

import android.util.Size;

import androidx.camera.camera2.internal.compat.quirk.RepeatingStreamConstraintForVideoRecordingQuirk;

import helpers.SizeRule;

import quirks.Quirks;

public final class CameraDefaults {

    public static final Size DEFAULT_SIZE = new Size(320, 240);

    public static final SizeRule DEFAULT_CONFIG =
            new SizeRule(false);

    public final RepeatingStreamConstraintForVideoRecordingQuirk mQuirk =
            (RepeatingStreamConstraintForVideoRecordingQuirk) Quirks.INSTANCE.get(
                    RepeatingStreamConstraintForVideoRecordingQuirk.class);
}
