// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (com.theartofdev.edmodo:
// android-image-cropper): shows a bitmap (fit to the view, centred) under a crop window that the
// user drags to move (touch inside) or resizes (touch near a corner). getCropRect gives the window
// in bitmap pixels. This stand-in draws no guidelines, has only the rectangle shape and never
// zooms (the only settings the app asks for).
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    public enum Guidelines { OFF }

    public enum CropShape { RECTANGLE }

    private static final int NONE = -1, MOVE = 4;

    private final float density = getResources().getDisplayMetrics().density;
    private final float touchRadius = 24 * density;
    private final float minWindowSize = 42 * density;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Bitmap bitmap;
    // Bitmap bounds and crop window in view pixels; scale = view pixels per bitmap pixel.
    private final RectF imageRect = new RectF();
    private final RectF window = new RectF();
    private float scale;
    private boolean windowSet;
    private int maxCropResultWidth = Integer.MAX_VALUE, maxCropResultHeight = Integer.MAX_VALUE;
    private boolean fixAspectRatio;
    // Touch state: which corner (0 TL, 1 TR, 2 BR, 3 BL), MOVE or NONE, the last point, and the
    // offset from the finger to the grabbed corner.
    private int mode = NONE;
    private float lastX, lastY, grabX, grabY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(0x99000000);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(density);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStrokeWidth(3 * density);
    }

    /** OFF is the only value; no guidelines are drawn. */
    public void setGuidelines(Guidelines guidelines) {
    }

    /** RECTANGLE is the only value. */
    public void setCropShape(CropShape cropShape) {
    }

    /** The stand-in never zooms, which is what false asks for. */
    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
    }

    /** Shows the bitmap and puts the crop window back to its initial place. */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutImage();
        resetCropRect();
    }

    /** Largest crop, in bitmap pixels; the window can not be sized beyond it. */
    public void setMaxCropResultSize(int maxCropResultWidth, int maxCropResultHeight) {
        this.maxCropResultWidth = maxCropResultWidth;
        this.maxCropResultHeight = maxCropResultHeight;
        if (windowSet) {
            applyLimits();
            invalidate();
        }
    }

    /** true keeps the window's current width/height ratio while a corner is dragged. */
    public void setFixedAspectRatio(boolean fixAspectRatio) {
        // The library's cropper instead reshapes the window to its set aspect ratio, 1:1 by
        // default, when this is turned on.
        this.fixAspectRatio = fixAspectRatio;
    }

    /** Initial window: the image less 10% on each side, within the max size, centred. */
    public void resetCropRect() {
        windowSet = bitmap != null && !imageRect.isEmpty();
        if (windowSet) {
            float w = Math.min(imageRect.width() * 0.8f, maxWidth());
            float h = Math.min(imageRect.height() * 0.8f, maxHeight());
            window.set(imageRect.centerX() - w / 2, imageRect.centerY() - h / 2,
                    imageRect.centerX() + w / 2, imageRect.centerY() + h / 2);
        }
        invalidate();
    }

    /** The crop window in bitmap pixels, or null when there is no bitmap or window. */
    public Rect getCropRect() {
        if (!windowSet) {
            return null;
        }
        int left = Math.max(0, Math.round((window.left - imageRect.left) / scale));
        int top = Math.max(0, Math.round((window.top - imageRect.top) / scale));
        int right = Math.min(bitmap.getWidth(), Math.round((window.right - imageRect.left) / scale));
        int bottom = Math.min(bitmap.getHeight(), Math.round((window.bottom - imageRect.top) / scale));
        return new Rect(left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
        resetCropRect();
    }

    private void layoutImage() {
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || vw <= 0 || vh <= 0) {
            imageRect.setEmpty();
            return;
        }
        scale = Math.min((float) vw / bitmap.getWidth(), (float) vh / bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        float left = getPaddingLeft() + (vw - w) / 2, top = getPaddingTop() + (vh - h) / 2;
        imageRect.set(left, top, left + w, top + h);
    }

    private float maxWidth() {
        return Math.min(imageRect.width(), maxCropResultWidth * scale);
    }

    private float maxHeight() {
        return Math.min(imageRect.height(), maxCropResultHeight * scale);
    }

    /** Shrinks the window about its centre to the max size and keeps it on the image. */
    private void applyLimits() {
        float w = Math.min(window.width(), maxWidth()), h = Math.min(window.height(), maxHeight());
        window.set(window.centerX() - w / 2, window.centerY() - h / 2, window.centerX() + w / 2, window.centerY() + h / 2);
        keepOnImage();
    }

    private void keepOnImage() {
        float dx = Math.max(0, imageRect.left - window.left) - Math.max(0, window.right - imageRect.right);
        float dy = Math.max(0, imageRect.top - window.top) - Math.max(0, window.bottom - imageRect.bottom);
        window.offset(dx, dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
        if (!windowSet) {
            return;
        }
        RectF r = window;
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, r.top, shadePaint);
        canvas.drawRect(imageRect.left, r.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, r.top, r.left, r.bottom, shadePaint);
        canvas.drawRect(r.right, r.top, imageRect.right, r.bottom, shadePaint);
        canvas.drawRect(r, borderPaint);
        float len = Math.min(14 * density, Math.min(r.width(), r.height()) / 2);
        canvas.drawLine(r.left, r.top, r.left + len, r.top, cornerPaint);
        canvas.drawLine(r.left, r.top, r.left, r.top + len, cornerPaint);
        canvas.drawLine(r.right, r.top, r.right - len, r.top, cornerPaint);
        canvas.drawLine(r.right, r.top, r.right, r.top + len, cornerPaint);
        canvas.drawLine(r.right, r.bottom, r.right - len, r.bottom, cornerPaint);
        canvas.drawLine(r.right, r.bottom, r.right, r.bottom - len, cornerPaint);
        canvas.drawLine(r.left, r.bottom, r.left + len, r.bottom, cornerPaint);
        canvas.drawLine(r.left, r.bottom, r.left, r.bottom - len, cornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!windowSet || !isEnabled()) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only corners resize here; the library's crop window can also be resized by
                // dragging one of its edges.
                mode = cornerAt(x, y);
                if (mode == NONE && window.contains(x, y)) {
                    mode = MOVE;
                }
                if (mode == NONE) {
                    return false;
                }
                lastX = x;
                lastY = y;
                if (mode != MOVE) {
                    grabX = (mode == 0 || mode == 3 ? window.left : window.right) - x;
                    grabY = (mode == 0 || mode == 1 ? window.top : window.bottom) - y;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    window.offset(x - lastX, y - lastY);
                    keepOnImage();
                } else if (mode != NONE) {
                    resizeCorner(x + grabX, y + grabY);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return mode != NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean handled = mode != NONE;
                mode = NONE;
                getParent().requestDisallowInterceptTouchEvent(false);
                return handled;
            default:
                return mode != NONE;
        }
    }

    private int cornerAt(float x, float y) {
        float[][] corners = {{window.left, window.top}, {window.right, window.top},
                {window.right, window.bottom}, {window.left, window.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= touchRadius) {
                return i;
            }
        }
        return NONE;
    }

    /** Moves the dragged corner towards (cx, cy); the opposite corner stays put. */
    private void resizeCorner(float cx, float cy) {
        boolean leftEdge = mode == 0 || mode == 3, topEdge = mode == 0 || mode == 1;
        float ratio = window.width() / window.height();
        float minW = Math.min(minWindowSize, maxWidth()), minH = Math.min(minWindowSize, maxHeight());
        // Width and height the drag asks for, limited by min/max size and by the image edges.
        float roomW = leftEdge ? window.right - imageRect.left : imageRect.right - window.left;
        float roomH = topEdge ? window.bottom - imageRect.top : imageRect.bottom - window.top;
        float w = clamp(leftEdge ? window.right - cx : cx - window.left, minW, Math.min(maxWidth(), roomW));
        float h = clamp(topEdge ? window.bottom - cy : cy - window.top, minH, Math.min(maxHeight(), roomH));
        if (fixAspectRatio) {
            h = w / ratio;
            if (h > Math.min(maxHeight(), roomH)) {
                h = Math.min(maxHeight(), roomH);
                w = h * ratio;
            }
        }
        if (leftEdge) {
            window.left = window.right - w;
        } else {
            window.right = window.left + w;
        }
        if (topEdge) {
            window.top = window.bottom - h;
        } else {
            window.bottom = window.top + h;
        }
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }
}
