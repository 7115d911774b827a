// Stand-in for MPAndroidChart's Description (written from this app's callers).
package com.github.mikephil.charting.components;

/** Chart description text settings; only the enabled flag is used. */
public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
