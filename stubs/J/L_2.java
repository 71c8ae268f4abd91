package J;

import androidx.camera.video.VideoOutput;

/**
 * Stand-in for VideoCapture's builder: b is the mutable option bundle that holds the output.
 */
public final class L_2<T extends VideoOutput> {

    public final u.n0_2<T> b;

    public L_2(T output) {
        this.b = new u.n0_2<>(output);
    }
}
