package host;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * The device's camera as Robolectric's shadow plays it, and which of it the app has open: the host
 * shows that camera what it sees (AppHost.qr).
 */
@Implements(Camera.class)
public class CameraShadow extends ShadowCamera {
    /** The camera that the app opened last. */
    static Camera opened;

    @Implementation
    protected static Camera open() {
        return open(0);
    }

    @Implementation
    protected static Camera open(int cameraId) {
        return opened = ShadowCamera.open(cameraId);
    }
}
