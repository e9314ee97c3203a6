// Stand-in for androidx.camera.core.ImageCaptureException (CameraX camera-core): the error handed to
// ImageCapture.OnImageSavedCallback.onError. No caller reads the error code, so it is not kept.
package androidx.camera.core;

public class ImageCaptureException extends Exception {
    public ImageCaptureException(int imageCaptureError, String message, Throwable cause) {
        super(message, cause);
    }
}
