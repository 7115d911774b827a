// Stand-in for MPAndroidChart's IBarDataSet (written from this app's callers).
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet {
}
