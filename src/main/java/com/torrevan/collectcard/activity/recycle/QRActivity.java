/*
 * Opens a back-camera preview once the camera provider is ready. A tap on the preview saves one
 * picture to the cache folder and passes its decoded bitmap to ScanActivity.scanBarcode. Every
 * path that ends a scan goes through finishWith, which always sets RESULT_OK, so the caller tells
 * success from failure by result_type and not by the result code.
 */
package com.torrevan.collectcard.activity.recycle;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.common.util.concurrent.ListenableFuture;
import com.torrevan.collectcard.R;
import com.torrevan.collectcard.base.BaseActivity;

import java.io.File;

/**
 * QR / barcode scan screen, opened for result by PassCardActivity (request 100 or 200). The
 * caller reads the extras "result_type" (1 = decoded, 2 = failed) and "result_string".
 */
public class QRActivity extends BaseActivity {

    @BindView(R.id.iv_top_back)
    ImageView mBackIV;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qr;
    }

    @Override
    public void initData() {
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(this);
        // The provider arrives asynchronously; the listener runs on the main thread, so scan may
        // touch views and bind the camera.
        future.addListener(() -> scan(future), ContextCompat.getMainExecutor(this));
    }

    @Override
    public void initListener() {
        // Back leaves without a result.
        mBackIV.setOnClickListener(this::onBackClick);
    }

    /**
     * finish() without setResult, so the caller gets RESULT_CANCELED.
     */
    private void onBackClick(View view) {
        finish();
    }

    /** Binds the back camera; a tap on the preview takes the picture, once the user has aimed. */
    private void scan(ListenableFuture<ProcessCameraProvider> future) {
        try {
            // get() does not block here, since the listener runs only after the future has
            // completed.
            ProcessCameraProvider provider = future.get();
            Preview preview = new Preview.Builder().build();
            PreviewView previewView = findViewById(R.id.preview_view);
            preview.setSurfaceProvider(previewView.getSurfaceProvider());
            ImageCapture capture = new ImageCapture.Builder().build();
            // Drops any use cases bound earlier, so binding the preview and capture again does not
            // conflict with them.
            provider.unbindAll();
            // Tied to this activity's lifecycle, so the camera is released when the screen is
            // destroyed.
            provider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, capture);
            previewView.setOnClickListener(v -> takePicture(capture));
        } catch (Exception e) {
            // Any failure during setup ends the screen with result_type 2.
            finishWith(null);
        }
    }

    /** Takes one picture and decodes it with zxing, as ScanActivity does. */
    private void takePicture(ImageCapture capture) {
        // Always the same file, so a later tap overwrites the previous picture.
        File file = new File(getCacheDir(), "qr.jpg");
        capture.takePicture(new ImageCapture.OutputFileOptions.Builder(file).build(), ContextCompat.getMainExecutor(this),
                new ImageCapture.OnImageSavedCallback() {
                    @Override
                    public void onImageSaved(ImageCapture.OutputFileResults results) {
                        finishWith(ScanActivity.scanBarcode(BitmapFactory.decodeFile(file.getPath())));
                    }

                    @Override
                    public void onError(ImageCaptureException e) {
                        finishWith(null);
                    }
                });
    }

    private void finishWith(String text) {
        Intent data = new Intent();
        data.putExtra("result_type", text == null ? 2 : 1);
        data.putExtra("result_string", text == null ? "" : text);
        setResult(RESULT_OK, data);
        finish();
    }
}
