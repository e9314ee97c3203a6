/*
 * Inserts a MediaStore image row, writes the compressed bitmap through an output stream opened on
 * the returned uri, and deletes the row again whenever a later step fails, so a failed save leaves
 * no empty gallery entry.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.OutputStream;

/**
 * Saves a bitmap as a JPEG image in the gallery (the shared Pictures collection of MediaStore).
 */
public class ImageSaver {

    /**
     * @return true if the image was written; false if the bitmap is missing or any step fails
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return false;
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // fileName is used exactly as given; no extension is added.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // From Android Q on, the image is placed by a path relative to shared storage; older
        // versions instead take an absolute file path in the DATA column.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        } else {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            values.put(MediaStore.Images.Media.DATA, new File(dir, fileName).getAbsolutePath());
        }
        Uri uri = null;
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            try (OutputStream out = resolver.openOutputStream(uri)) {
                // Quality 100 keeps the most detail. A null stream or a failed compress deletes
                // the inserted row before false is returned.
                if (out == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    resolver.delete(uri, null, null);
                    return false;
                }
            }
            // By this point try-with-resources has closed the stream, so the written bytes are
            // complete when true is returned.
            return true;
        } catch (Exception e) {
            LogUtils.i("ImageSaver", e.getMessage());
            // uri is still null if insert itself threw, and then there is no row to delete.
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
            return false;
        }
    }
}
