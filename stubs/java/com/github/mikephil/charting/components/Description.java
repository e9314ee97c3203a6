/*
 * Stand-in for MPAndroidChart's Description (com.github.mikephil.charting.components), which no
 * registry the build uses serves. Replaces the library class; the stand-in chart draws none.
 */
package com.github.mikephil.charting.components;

public class Description {

    public void setEnabled(boolean enabled) {}
}
