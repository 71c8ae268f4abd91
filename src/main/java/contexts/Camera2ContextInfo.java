/*
 * Copies lensFacing from the given info through the superclass constructor and does not keep that
 * info object. The only thing added is the context.
 */
package contexts;

import android.content.Context;

/**
 * A camera's info together with the context it is used in.
 */
public final class Camera2ContextInfo extends CameraInfoImpl {

    public final Context context;

    public Camera2ContextInfo(Context context, CameraInfoImpl info) {
        super(info.lensFacing);
        this.context = context;
    }
}
