/*
 * Stand-in for MPAndroidChart's PieEntry (com.github.mikephil.charting.data), which no registry the
 * build uses serves. Replaces the library class: one slice's value (label and icon are not drawn).
 */
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class PieEntry {

    private final float value;

    public PieEntry(float value, String label, Drawable icon) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

}
