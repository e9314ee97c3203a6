/*
 * Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting.charts), which no registry the
 * build uses serves. Replaces the library view: draws the slices of its PieData (colours, slice gap,
 * hole, transparent ring, centre text, values and labels); the setters keep their values for drawing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class PieChart extends View {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float density;

    private PieData data;
    private Highlight[] indicesToHighlight;
    private boolean usePercentValues;
    private float dragDecelerationFrictionCoef = 0.9f;
    private CharSequence centerText = "";
    private int centerTextColor = Color.BLACK;
    private float centerTextSize = 12f;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadius = 55f;
    private float holeRadius = 50f;
    private boolean drawCenterText = true;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private boolean drawRoundedSlices;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    /** Sets the highlighted slices; null clears them. */
    public void highlightValues(Highlight[] highs) {
        indicesToHighlight = highs;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Values are drawn as their share of the total, in percent. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setDragDecelerationFrictionCoef(float newValue) {
        dragDecelerationFrictionCoef = newValue;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    /** In dp. */
    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** In percent of the pie radius. */
    public void setTransparentCircleRadius(float transparentCircleRadius) {
        this.transparentCircleRadius = transparentCircleRadius;
    }

    /** In percent of the pie radius. */
    public void setHoleRadius(float holeRadius) {
        this.holeRadius = holeRadius;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    /** Where the first slice starts, in degrees clockwise from three o'clock. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public void setDrawRoundedSlices(boolean enabled) {
        drawRoundedSlices = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    /** In dp; 0 hides the labels. */
    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSet() == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        int count = set.getEntryCount();
        float total = 0f;
        for (int i = 0; i < count; i++) {
            total += Math.abs(set.getEntryForIndex(i).getValue());
        }

        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float radius = Math.min(width, height) / 2f - set.getSelectionShift() * density;
        if (radius <= 0f) {
            return;
        }
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // Slices, clockwise from the rotation angle, each shortened by the slice gap.
        paint.setStyle(Paint.Style.FILL);
        float gapDegrees = (float) Math.toDegrees(set.getSliceSpace() * density / radius);
        float angle = rotationAngle;
        if (total > 0f) {
            for (int i = 0; i < count; i++) {
                float sweep = Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f;
                float drawn = count > 1 && sweep > gapDegrees ? sweep - gapDegrees : sweep;
                if (drawn > 0f) {
                    paint.setColor(set.getColor(i));
                    canvas.drawArc(oval, angle + (sweep - drawn) / 2f, drawn, true, paint);
                }
                angle += sweep;
            }
        }

        float holeR = radius * holeRadius / 100f;
        if (drawHole) {
            float ringR = radius * transparentCircleRadius / 100f;
            if (ringR > holeR) {
                paint.setColor(transparentCircleColor);
                paint.setAlpha(transparentCircleAlpha);
                canvas.drawCircle(cx, cy, ringR, paint);
            }
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, holeR, paint);

            if (drawCenterText && centerText.length() > 0) {
                paint.setColor(centerTextColor);
                paint.setTextSize(centerTextSize * density);
                paint.setTextAlign(Paint.Align.CENTER);
                String[] lines = centerText.toString().split("\n");
                Paint.FontMetrics fm = paint.getFontMetrics();
                float lineHeight = fm.descent - fm.ascent;
                float y = cy - lineHeight * lines.length / 2f - fm.ascent;
                for (String line : lines) {
                    canvas.drawText(line, cx, y, paint);
                    y += lineHeight;
                }
            }
        }

        // Labels, values and icons at the middle of each slice.
        boolean drawValues = data.isDrawValuesEnabled() && data.getValueTextSize() > 0f;
        boolean drawLabels = entryLabelTextSize > 0f;
        boolean drawIcons = set.isDrawIconsEnabled();
        if (total <= 0f || !(drawValues || drawLabels || drawIcons)) {
            return;
        }
        float textR = drawHole ? (radius + holeR) / 2f : radius * 0.7f;
        paint.setTextAlign(Paint.Align.CENTER);
        ValueFormatter formatter = data.getValueFormatter();
        MPPointF iconsOffset = set.getIconsOffset();
        angle = rotationAngle;
        for (int i = 0; i < count; i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = Math.abs(entry.getValue()) / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            angle += sweep;
            if (sweep == 0f) {
                continue;
            }
            float x = cx + (float) (textR * Math.cos(mid));
            float y = cy + (float) (textR * Math.sin(mid));
            if (drawLabels && entry.getLabel() != null) {
                paint.setColor(entryLabelColor);
                paint.setTextSize(entryLabelTextSize * density);
                canvas.drawText(entry.getLabel(), x, drawValues ? y - paint.getTextSize() / 2f : y, paint);
            }
            if (drawValues) {
                float value = usePercentValues ? Math.abs(entry.getValue()) / total * 100f : entry.getValue();
                String text = formatter != null ? formatter.getPieLabel(value, entry) : String.valueOf(value);
                paint.setColor(data.getValueTextColor());
                paint.setTextSize(data.getValueTextSize() * density);
                canvas.drawText(text, x, drawLabels ? y + paint.getTextSize() : y, paint);
            }
            Drawable icon = entry.getIcon();
            if (drawIcons && icon != null) {
                int ix = (int) (x + iconsOffset.x * density);
                int iy = (int) (y + iconsOffset.y * density);
                int w = icon.getIntrinsicWidth();
                int h = icon.getIntrinsicHeight();
                icon.setBounds(ix - w / 2, iy - h / 2, ix + w / 2, iy + h / 2);
                icon.draw(canvas);
            }
        }
    }
}
