// Stand-in for androidx.camera.core.CameraSelector (CameraX camera-core): names the camera to bind.
// The stand-in camera has a single lens, so only DEFAULT_BACK_CAMERA exists.
package androidx.camera.core;

public final class CameraSelector {
    /**
     * Carries no lens filter, unlike CameraX, which requires a back lens.
     */
    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector();

    private CameraSelector() {
    }
}
