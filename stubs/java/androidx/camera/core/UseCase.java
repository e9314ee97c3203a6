// Stand-in for androidx.camera.core.UseCase (CameraX camera-core): the common type of Preview and
// ImageCapture, as taken by ProcessCameraProvider.bindToLifecycle. No camera device exists here.
package androidx.camera.core;

public abstract class UseCase {
    UseCase() {
    }
}
