// Stand-in for MPAndroidChart's Description (written from this app's callers).
package com.github.mikephil.charting.components;

/** Chart description settings; the stand-in chart draws no description. */
public class Description {

    public void setEnabled(boolean enabled) {
    }
}
