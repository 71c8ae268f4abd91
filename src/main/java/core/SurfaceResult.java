package core;

import android.view.Surface;

/**
 * How a surface's use ended: 0 used, 1 cancelled.
 */
public record SurfaceResult(int code, Surface surface) {
}
