/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry the build uses serves:
 * the entries of a pie and their colours (one per entry, repeated when fewer). Styling is accepted
 * and has no effect.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    private final List<PieEntry> entries;
    private List<Integer> colors = new ArrayList<>();

    public PieDataSet(List<PieEntry> yVals, String label) {
        entries = yVals;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public PieEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public int getColor(int index) {
        // No colours set gives every slice this fixed colour; MPAndroidChart's data sets start
        // with a default one.
        return colors.isEmpty() ? 0xFF888888 : colors.get(index % colors.size());
    }

    public void setDrawIcons(boolean enabled) {}
    public void setSliceSpace(float spaceDp) {}
    public void setIconsOffset(MPPointF offsetDp) {}
    public void setSelectionShift(float shift) {}
}
