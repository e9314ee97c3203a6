// Stand-in for androidx.camera.core.Preview (CameraX camera-core): the viewfinder use case.
// There is no camera device here, so no frames are streamed to the surface provider; the
// PreviewView stays blank. The builder settings are accepted and have no effect.
package androidx.camera.core;

public final class Preview extends UseCase {
    /**
     * Stored but never called, unlike CameraX, which calls the provider's onSurfaceRequested with
     * a SurfaceRequest.
     */
    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    /** Receiver of the preview stream, handed out by PreviewView.getSurfaceProvider(). */
    public interface SurfaceProvider {
    }

    public static final class Builder {
        /** rotation: a Surface.ROTATION_* value. */
        public Builder setTargetRotation(int rotation) {
            return this;
        }

        /** aspectRatio: 0 = AspectRatio.RATIO_4_3, 1 = AspectRatio.RATIO_16_9. */
        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public Preview build() {
            return new Preview();
        }
    }
}
