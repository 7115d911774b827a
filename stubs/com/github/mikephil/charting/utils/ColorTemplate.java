// Stand-in for MPAndroidChart's ColorTemplate (written from this app's callers).
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    /** The bar color the app uses. */
    public static final int COLOR_SKIP1 = 0xFF3F51B5;

    private ColorTemplate() {
    }
}
