/*
 * Runs a back-camera screen with a movable crop box and reads a card code from the boxed part of a
 * photo. takePhoto saves a picture, scales the crop rectangle from screen pixels to photo pixels,
 * and tries a ZXing barcode decode first. If that fails, or the barcode text holds letters,
 * Tesseract OCR runs, and extractCode picks out the code with a regex chosen by the spuBean id and
 * scanType. The result goes to a bottom dialog, and confirming posts an AddCardEvent and finishes.
 * initData must run after initView, since it uses cropView, and it must copy tessdata before
 * initialising the OCR engine.
 */
package com.torrevan.collectcard.activity.recycle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.googlecode.tesseract.android.TessBaseAPI;
import com.torrevan.collectcard.R;
import com.torrevan.collectcard.base.BaseActivity;
import com.torrevan.collectcard.bean.SpuBean;
import com.theartofdev.edmodo.cropper.CropImageView;

import com.google.zxing.common.HybridBinarizer;

import androidx.core.content.ContextCompat;

import event.AddCardEvent;

import com.google.common.util.concurrent.ListenableFuture;

import app.util.StringUtils;
import app.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class ScanActivity extends BaseActivity {

    private PreviewView previewView;
    /**
     * Created with the activity, initialised in initData and ended in onDestroy, so recognizeText
     * only works between those two calls.
     */
    private TessBaseAPI ocrEngine = new TessBaseAPI();
    private ImageView closeButton, captureButton;
    private CropImageView cropView;
    private ImageCapture imageCapture;
    private Dialog resultDialog;
    /**
     * Display size in pixels, used as the divisor when mapping crop-box coordinates onto the
     * captured photo.
     */
    private int screenWidth, screenHeight;
    private SpuBean spuBean;
    /**
     * getCodePattern reads 100 and 200; any other value gives no pattern. It is also sent inside
     * AddCardEvent.
     */
    private int scanType;
    private ColorMatrix colorMatrix;

    /**
     * Returns a rotated copy and recycles src whenever a new bitmap was made, so callers must use
     * only the return value. For example, 90 degrees turns 4000x3000 into 3000x4000.
     */
    public static Bitmap rotateBitmap(Bitmap src, int deg) {
        Matrix matrix = new Matrix();
        matrix.postRotate(deg);
        Bitmap bmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        if (src != bmp) {
            src.recycle();
        }
        return bmp;
    }
    /**
     * Copies every ARGB pixel into one int array of width*height, binarizes it and lets
     * MultiFormatReader try each format it supports; returns null only when no code is found.
     */
    static String scanBarcode(Bitmap bitmap) {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
            return new MultiFormatReader().decode(binaryBitmap).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    /**
     * Returns null where no regex is defined, which makes extractCode fall back to its
     * longest-line rule. spuBean must be set, because getId is called on it.
     */
    private String getCodePattern() {
        // ocr正则提取
        int id = spuBean.getId();
        String pattern;
        switch (id) {
            case 16:
            case 40:
                if (scanType == 100) {
                    pattern = "[a-zA-Z0-9]{10}";
                } else if (scanType == 200) {
                    // Five groups of four digits joined by single spaces. extractCode removes the
                    // spaces, so a match returns 20 digits.
                    pattern = "\\d{4}( \\d{4}){4}";
                } else {
                    pattern = null;
                }
                break;
            case 19:
            case 42:
                if (scanType == 100) {
                    pattern = "(\\d{4} ){3}\\d{7}";
                } else if (scanType == 200) {
                    pattern = "\\d{6}";
                } else {
                    pattern = null;
                }
                break;
            case 5:
                if (scanType == 100) {
                    // Either alternative totals 17 digits, as 1+4*4 or 5+3*4.
                    pattern = "(\\d( \\d{4}){4})|(\\d{5}( \\d{4}){3})";
                } else if (scanType == 200) {
                    pattern = "\\d{2}( \\d{4}){4}";
                } else {
                    pattern = null;
                }
                break;
            case 6:
                if (scanType == 100) {
                    pattern = "\\d{15}";
                } else if (scanType == 200) {
                    pattern = "\\d{3}( \\d{4}){4}";
                } else {
                    pattern = null;
                }
                break;
            case 7:
                if (scanType == 100) {
                    pattern = "\\d{19}";
                } else if (scanType == 200) {
                    // Four space-separated groups of four, then two digits: 18 digits once spaces
                    // are removed.
                    pattern = "(\\d{4} ){4}\\d{2}";
                } else {
                    pattern = null;
                }
                break;
            case 45:
                if (scanType == 100) {
                    pattern = "\\d{18}";
                } else if (scanType == 200) {
                    pattern = "[A-Z0-9]{16}";
                } else {
                    pattern = null;
                }
                break;
            case 8:
            case 9:
                // These ids have no pattern for type 100, so the longest-line fallback applies.
                if (scanType == 100) {
                    pattern = null;
                } else if (scanType == 200) {
                    // The hyphens stay in the returned code, because extractCode removes only
                    // spaces. The pattern text contains "A-Z", so letter-to-digit substitution is
                    // skipped.
                    pattern = "[a-zA-Z0-9]{4}(-[a-zA-Z0-9]{4}){3}";
                } else {
                    pattern = null;
                }
                break;
            case 4:
            case 35:
                if (scanType == 100) {
                    pattern = "\\d{17}";
                } else if (scanType == 200) {
                    pattern = "\\d{19}";
                } else {
                    pattern = null;
                }
                break;
            default:
                pattern = null;
        }
        return pattern;
    }


    /**
     * OCR runs on a grey copy, and the caller's bitmap is left unchanged. clear() drops the image
     * from the engine so the next call starts empty.
     */
    private String recognizeText(Bitmap bitmap) {
        bitmap = toGrayscale(bitmap);
        ocrEngine.setImage(bitmap);
        String result = ocrEngine.getUTF8Text();
        ocrEngine.clear();
        return result;
    }

    /**
     * Called through a delayed post from initData, so the view has normally been measured by then;
     * getWidth is 0 before layout. With a width of 1080, the max result size is 600x108.
     */
    private void setupCropView() {
        // 设置裁剪框的大小
        int width = cropView.getWidth();
        int height = width / 10;
        // 设置初始边框的宽高
        cropView.setMaxCropResultSize((int) (width / 1.8), height);
        cropView.setAutoZoomEnabled(false);
        cropView.setFixedAspectRatio(false);
        cropView.resetCropRect();
    }

    public static void start(Activity activity, SpuBean spuBean, int type) {
        Intent starter = new Intent(activity, ScanActivity.class);
        starter.putExtra("SPU", spuBean);
        starter.putExtra("TYPE", type);
        activity.startActivity(starter);
    }

    /**
     * The dialog object is reused, but its content is inflated again on each call. A barcode code
     * takes priority. With neither a code nor OCR text, the field stays empty and the hint stays
     * hidden. Only when OCR text yields no match is the hint shown.
     */
    private void showResultDialog(Bitmap bitmap, String ocrText, String code) {
        if (resultDialog == null) {
            resultDialog = new Dialog(this, R.style.RoundCornerDialogTheme);
        }
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_scan_result, null);
        ImageView iv = dialogView.findViewById(R.id.iv);
        TextView tvRes = dialogView.findViewById(R.id.tv_res);
        TextView tvHint = dialogView.findViewById(R.id.tv_hint);
        TextView cancel = dialogView.findViewById(R.id.tv_cancel);
        TextView confirm = dialogView.findViewById(R.id.tv_confirm);
        cancel.setOnClickListener(this::onDismissClick);
        confirm.setOnClickListener(view -> onConfirm(tvRes, view));
        iv.setImageBitmap(bitmap);
        if (!StringUtils.isBlank(code)) {
            tvHint.setVisibility(View.GONE);
            tvRes.setText(code);
        } else if (StringUtils.isBlank(ocrText)) {
            tvHint.setVisibility(View.GONE);
            tvRes.setText(code);
        } else {
            String res = extractCode(ocrText);
            if (res == null) {
                tvHint.setVisibility(View.VISIBLE);
                tvRes.setText("");
            } else {
                tvHint.setVisibility(View.GONE);
                tvRes.setText(res);
            }
        }
        // Layout params are read only after setContentView attaches the view. The width is then
        // stretched to the full screen width.
        resultDialog.setContentView(dialogView);
        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        dialogView.setLayoutParams(layoutParams);
        resultDialog.getWindow().setGravity(Gravity.BOTTOM);
        resultDialog.getWindow().setWindowAnimations(R.style.BottomInAndOutDialogTheme);
        resultDialog.show();
    }

    /**
     * Sends whatever the field holds when tapped. A blank field posts nothing, but the screen
     * still closes.
     */
    private void onConfirm(TextView textView, View view) {
        String code = String.valueOf(textView.getText());
        if (!StringUtils.isBlank(code)) {
            EventBus.getDefault().post(new AddCardEvent(scanType, code));
        }
        resultDialog.dismiss();
        finish();
    }

    private void onDismissClick(View view) {
        resultDialog.dismiss();
    }

    /**
     * The provider arrives asynchronously; bindCamera runs on the main thread once the future
     * completes.
     */
    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        cameraProviderFuture.addListener(() -> bindCamera(cameraProviderFuture), ContextCompat.getMainExecutor(this));
    }

    /**
     * unbindAll clears earlier bindings before preview and capture are bound together. Any
     * exception shows a toast instead. A failure before imageCapture is assigned leaves it null,
     * so takePhoto does nothing.
     */
    private void bindCamera(ListenableFuture<ProcessCameraProvider> cameraProviderFuture) {
        try {
            ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
            Preview preview = new Preview.Builder().setTargetRotation(Surface.ROTATION_0).setTargetAspectRatio(1).build();
            preview.setSurfaceProvider(previewView.getSurfaceProvider());
            CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
            imageCapture = new ImageCapture.Builder().setTargetRotation(Surface.ROTATION_0).setTargetAspectRatio(1).build();
            cameraProvider.unbindAll();
            cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture);
        } catch (Exception e) {
            ToastUtils.showShortToast(this, "相机启动失败");
        }
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onCaptureClick(View view) {
        takePhoto();
    }

    /**
     * The file name comes from the current time in milliseconds. The file is deleted right after
     * decoding, and the callback runs on the main thread, so it can show the dialog directly.
     */
    private void takePhoto() {
        if (imageCapture == null) return;
        File tempFile = new File(getCacheDir(), "/" + System.currentTimeMillis() + ".jpg");
        ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions.Builder(tempFile).build();
        imageCapture.takePicture(outputFileOptions, ContextCompat.getMainExecutor(this), new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
                Bitmap inputBitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                tempFile.delete();
                // Landscape output is turned to portrait to match the screen-sized crop
                // coordinates.
                if (inputBitmap.getHeight() < inputBitmap.getWidth()) {
                    inputBitmap = rotateBitmap(inputBitmap, 90);
                }
                // Example: a 3000x4000 photo on a 1080x2340 screen gives a horizontal scale of
                // about 2.78 and a vertical scale of about 1.71.
                double verticalScale = (double) inputBitmap.getHeight() / screenHeight;
                double horizontalScale = (double) inputBitmap.getWidth() / screenWidth;
                Rect rect = cropView.getCropRect();
                // Each side is inset by 20 screen pixels before scaling, so the width is
                // (right-left-40) times the scale. A crop box 40 pixels or narrower, or a region
                // past the photo's edge, makes createBitmap throw. With a box of 240,1000,840,1108
                // and the scales above, the region is about x=722, y=1743, 1555x116.
                Bitmap croppedBitmap = Bitmap.createBitmap(inputBitmap, (int) ((rect.left + 20) * horizontalScale), (int) ((rect.top + 20) * verticalScale), (int) ((rect.right - rect.left - 40) * horizontalScale), (int) ((rect.bottom - rect.top - 40) * verticalScale));
                String res = scanBarcode(croppedBitmap);
                // A decoded barcode containing any Latin letter is set aside for OCR; only
                // letter-free barcodes are shown directly.
                if (res == null || res.matches(".*[a-zA-Z].*")) {
                    String ocrRes = recognizeText(croppedBitmap);
                    showResultDialog(croppedBitmap, ocrRes, null);
                } else {
                    showResultDialog(croppedBitmap, null, res);
                }
            }

            @Override
            public void onError(ImageCaptureException e) {
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }

    /**
     * After end() the engine cannot be used again, so no OCR may run past this point.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ocrEngine.end();
    }

    @Override
    public void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        previewView = findViewById(R.id.preview_view);
        closeButton = findViewById(R.id.iv_close);
        captureButton = findViewById(R.id.btn_capture);
        cropView = findViewById(R.id.cropView);
    }

    @Override
    public void initData() {
        // Without extras, spuBean stays null and scanType stays 0.
        if (getIntent() != null && getIntent().getExtras() != null) {
            spuBean = (SpuBean) getIntent().getExtras().get("SPU");
            scanType = getIntent().getExtras().getInt("TYPE");
        }
        // Tesseract's init takes the directory that contains the tessdata folder, and here it
        // loads the "eng" data.
        copyAssets("tessdata");
        String languagePath = getExternalFilesDir("") + "/";
        ocrEngine.init(languagePath, "eng");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // The blank image has screen dimensions, so getCropRect returns screen-pixel coordinates,
        // which takePhoto then scales to the photo.
        Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888); // 根据实际情况设置宽度和高度
        cropView.setGuidelines(CropImageView.Guidelines.OFF);
        cropView.setCropShape(CropImageView.CropShape.RECTANGLE);
        cropView.setImageBitmap(bitmap);
        startCamera();
        getHandler().postDelayed(this::setupCropView, 100);
    }

    @Override
    public void initListener() {
        closeButton.setOnClickListener(this::onCloseClick);
        captureButton.setOnClickListener(this::onCaptureClick);
    }

    /**
     * Saturation 0 removes colour while drawing onto a new ARGB_8888 bitmap; colorMatrix is
     * rebuilt on every call.
     */
    public Bitmap toGrayscale(Bitmap bmpOriginal) {
        colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter cf = new ColorMatrixColorFilter(colorMatrix);
        Paint paint = new Paint();
        paint.setColorFilter(cf);

        Bitmap bmpGrayscale = Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmpGrayscale);
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    }

    /**
     * Recurses through asset folders: a non-empty list means a folder, and an empty list means a
     * file. mkdirs returns true only when it creates the folder, so a folder that already exists
     * is skipped with everything under it, and copying happens only while the target is absent.
     */
    public void copyAssets(String joinPath) {
        String path = getExternalFilesDir(null) + "/";
        try {
            String[] assets = getAssets().list(joinPath);
            if (assets.length > 0) {
                if (new File(path + joinPath).mkdirs()) {
                    for (String asset : assets) {
                        String newJoinPath = joinPath + "/" + asset;
                        copyAssets(newJoinPath);
                        // Cutting the last segment off newJoinPath yields joinPath itself, so each
                        // loop pass builds on the same folder path.
                        joinPath = newJoinPath.substring(0, newJoinPath.lastIndexOf('/'));
                    }
                }
            } else {
                // Files, and also empty asset folders, land here. For a folder, open throws, and
                // the IOException is only printed. Both streams are closed either way.
                try (InputStream is = getAssets().open(joinPath);
                     FileOutputStream fos = new FileOutputStream(new File(path + joinPath))) {
                    // Copies in 1 KB chunks until read returns -1.
                    byte[] buffer = new byte[1024];
                    int byteCount = 0;
                    while ((byteCount = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, byteCount);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lines are cleaned one at a time, and the first line containing a match wins. Example for
     * twenty digits: "S123 4567 89O1 2345 6789" becomes "5123 4567 8901 2345 6789" and returns
     * "51234567890123456789".
     */
    private String extractCode(String input) {
        String[] lines = input.split("\n");
        String pattern = getCodePattern();
        if (pattern != null) {
            Pattern regex = Pattern.compile(pattern);
            for (String line : lines) {
                line = line.replaceAll("[^a-zA-Z0-9- ]", "");
                // Common OCR misreads are replaced by digits, only for patterns that allow no
                // letters.
                if (!pattern.contains("A-Z")) {
                    line = line.replaceAll("[Ss]", "5");
                    line = line.replaceAll("[Oo]", "0");
                    line = line.replaceAll("[LIl]", "1");
                }
                Matcher matcher = regex.matcher(line);
                // find accepts a match inside a longer line, so a 17-digit line satisfies "\d{15}"
                // and returns its first 15 digits.
                if (matcher.find()) {
                    return matcher.group().replaceAll("[ ]","");
                }
            }
        } else {
            // Fallback: strip everything but letters and digits. Skip lines mixing lower and upper
            // case, and skip letter-bearing lines over 20 characters. Keep the longest remaining
            // line, the earliest on ties. "Card No" becomes "CardNo" and is skipped, while
            // "1234567890" is kept.
            String longestLine = "";
            for (String line : lines) {
                line = line.replaceAll("[^a-zA-Z0-9]", "");
                if (line.matches(".*[a-z].*") && line.matches(".*[A-Z].*")) {
                    continue;
                }
                if (line.matches(".*[a-zA-Z].*") && line.length() > 20) {
                    continue;
                }
                if (line.length() > longestLine.length()) {
                    longestLine = line;
                }
            }
            // Results shorter than six characters count as no code.
            if (longestLine.length() >= 6) {
                return longestLine;
            }
        }
        return null;
    }
}
