// Stand-in for MPAndroidChart's Entry (written from this app's callers).
package com.github.mikephil.charting.data;

/** One (x, y) value; the stand-in chart draws nothing, so nothing reads it back. */
public class Entry {

    public Entry(float x, float y) {
    }
}
