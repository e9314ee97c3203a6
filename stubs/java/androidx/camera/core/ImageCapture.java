// Stand-in for androidx.camera.core.ImageCapture (CameraX camera-core): still capture to a file.
// There is no camera device here. takePicture writes the photo the "camera" sees: the image file
// named by the system property camera.image (copied as it is), or, without that property, a blank
// frame (plain white JPEG, landscape like a phone sensor: 1920x1080 for a 16:9 target, 1440x1080
// otherwise). The callback then runs on the given executor.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int ERROR_FILE_IO = 1;

    private final int aspectRatio;

    private ImageCapture(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /**
     * Writes the file synchronously on the calling thread before returning, unlike CameraX, which
     * captures and saves in the background; only the callback goes through the executor.
     */
    public void takePicture(OutputFileOptions outputFileOptions, Executor executor, OnImageSavedCallback callback) {
        File file = outputFileOptions.file;
        try {
            writeFrame(file);
        } catch (IOException e) {
            executor.execute(() -> callback.onError(new ImageCaptureException(ERROR_FILE_IO, "Cannot write " + file, e)));
            return;
        }
        OutputFileResults results = new OutputFileResults();
        executor.execute(() -> callback.onImageSaved(results));
    }

    private void writeFrame(File file) throws IOException {
        String source = System.getProperty("camera.image");
        if (source != null && !source.isEmpty()) {
            Files.copy(new File(source).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return;
        }
        // 1 = AspectRatio.RATIO_16_9; anything else is the 4:3 default.
        int width = aspectRatio == 1 ? 1920 : 1440;
        Bitmap frame = Bitmap.createBitmap(width, 1080, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.WHITE);
        try (OutputStream out = new FileOutputStream(file)) {
            if (!frame.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                throw new IOException("JPEG encoding failed");
            }
        } finally {
            frame.recycle();
        }
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class OutputFileOptions {
        final File file;

        private OutputFileOptions(File file) {
            this.file = file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static final class OutputFileResults {
        OutputFileResults() {
        }
    }

    public static final class Builder {
        private int aspectRatio;

        /** rotation: a Surface.ROTATION_*; the blank frame is written unrotated, like sensor data. */
        public Builder setTargetRotation(int rotation) {
            return this;
        }

        /** aspectRatio: 0 = AspectRatio.RATIO_4_3, 1 = AspectRatio.RATIO_16_9. */
        public Builder setTargetAspectRatio(int aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(aspectRatio);
        }
    }
}
