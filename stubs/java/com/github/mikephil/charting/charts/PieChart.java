/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry the build uses serves:
 * a chart is a renderer, so this PieChart holds the data it is given and draws its slices plainly;
 * the styling setters the app calls are accepted and have no effect.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void highlightValues(Highlight[] highs) {}
    public void setUsePercentValues(boolean enabled) {}
    public void setDragDecelerationFrictionCoef(float newValue) {}
    public void setCenterText(CharSequence text) {}
    public void setCenterTextColor(int color) {}
    public void setCenterTextSize(float size) {}
    public void setDrawHoleEnabled(boolean enabled) {}
    public void setHoleColor(int color) {}
    public void setTransparentCircleColor(int color) {}
    public void setTransparentCircleAlpha(int alpha) {}
    public void setTransparentCircleRadius(float radius) {}
    public void setHoleRadius(float radius) {}
    public void setDrawCenterText(boolean enabled) {}
    public void setRotationAngle(float angle) {}
    public void setRotationEnabled(boolean enabled) {}
    public void setHighlightPerTapEnabled(boolean enabled) {}
    public void setDrawRoundedSlices(boolean enabled) {}
    public void setEntryLabelColor(int color) {}
    public void setEntryLabelTextSize(float size) {}

    /** Each entry's slice, in its colour, clockwise from three o'clock, sized by its share of the total. */
    @Override
    protected void onDraw(Canvas canvas) {
        // With no data nothing is drawn, while MPAndroidChart shows its no-data text.
        if (data == null) return;
        PieDataSet set = data.getDataSet();
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) total += set.getEntryForIndex(i).getValue();
        if (total <= 0f) return;
        float size = Math.min(getWidth(), getHeight());
        RectF oval = new RectF((getWidth() - size) / 2f, (getHeight() - size) / 2f, (getWidth() + size) / 2f, (getHeight() + size) / 2f);
        // Slices start at three o'clock whatever setRotationAngle gets; MPAndroidChart's default
        // rotation of 270 degrees starts them at twelve.
        float angle = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = set.getEntryForIndex(i).getValue() / total * 360f;
            paint.setColor(set.getColor(i));
            // Full wedges, while MPAndroidChart draws a hole by default.
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
    }
}
