// Stand-in for com.googlecode.tesseract.android.TessBaseAPI (tess-two): Tesseract OCR. tess-two's
// native code loads only on Android devices, so this one runs the real Tesseract on this JVM
// through tess4j (net.sourceforge.tess4j, JNA over the system libtesseract.so.5 of Debian's
// tesseract-ocr package). init takes the tess-two data path: the folder holding tessdata/.
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;
import android.util.Log;

import java.awt.image.BufferedImage;
import java.io.File;

import net.sourceforge.tess4j.Tesseract;
import net.sourceforge.tess4j.TesseractException;

public class TessBaseAPI {
    private String dataPath;
    private String language;
    private BufferedImage image;

    /**
     * Throws IllegalArgumentException when a language's traineddata file is missing under
     * datapath/tessdata.
     */
    public boolean init(String datapath, String language) {
        for (String lang : language.split("\\+")) {
            File dataFile = new File(new File(datapath, "tessdata"), lang + ".traineddata");
            if (!dataFile.isFile()) {
                throw new IllegalArgumentException("Data file not found at " + dataFile);
            }
        }
        this.dataPath = datapath;
        this.language = language;
        // Always true here, as Tesseract is only loaded in getUTF8Text; tess-two returns false
        // when its native engine fails to start.
        return true;
    }

    /** Copies the pixels (alpha dropped) so the bitmap may be recycled afterwards. */
    public void setImage(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, width, height, pixels, 0, width);
        image = img;
    }

    /** Recognises the image given to setImage; null when Tesseract fails. */
    public String getUTF8Text() {
        if (dataPath == null) {
            throw new IllegalStateException("init was not called");
        }
        Tesseract tesseract = new Tesseract();
        // libtesseract 5 takes the tessdata folder itself.
        tesseract.setDatapath(new File(dataPath, "tessdata").getPath());
        tesseract.setLanguage(language);
        try {
            return tesseract.doOCR(image);
        } catch (TesseractException e) {
            Log.w("TessBaseAPI", "OCR failed", e);
            return null;
        }
    }

    /** Drops the image and its results; the engine stays initialised. */
    public void clear() {
        image = null;
    }

    /** Releases the engine; init must run again before the next recognition. */
    public void end() {
        image = null;
        dataPath = null;
    }
}
