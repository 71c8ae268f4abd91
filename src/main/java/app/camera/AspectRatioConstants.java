/*
 * Holds a shared 16:9 rational aspect ratio that camera code can reuse.
 */
package app.camera;

import android.util.Rational;

public abstract class AspectRatioConstants {

    public static final Rational ASPECT_RATIO_16_9 = new Rational(16, 9);
}
