/*
 * createCamera asks the CameraManager for one id's characteristics and wraps an access failure or
 * a rejected id in CameraException. The id list is kept as given, duplicates included; in the test
 * a repository fed ["0", "0"] still ends up with one camera.
 */
package support;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

import core.CameraException;

import java.util.List;

/**
 * The cameras to use, read from the camera service.
 */
public final class CameraConfigs {

    public final List<String> cameraIds;
    private final CameraManager cameraManager;

    public CameraConfigs(CameraManager cameraManager, List<String> cameraIds) {
        this.cameraManager = cameraManager;
        this.cameraIds = cameraIds;
    }

    public Object createCamera(String cameraId) throws CameraException {
        try {
            return cameraManager.getCameraCharacteristics(cameraId);
        } catch (CameraAccessException | IllegalArgumentException e) {
            throw new CameraException(e);
        }
    }
}
