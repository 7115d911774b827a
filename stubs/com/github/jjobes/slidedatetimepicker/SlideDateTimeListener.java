// Stand-in for SlideDateTimeListener of the slidedatetimepicker library (written from this app's callers).
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

/** Callback for a date-and-time picker. */
public abstract class SlideDateTimeListener {

    public abstract void onDateTimeSet(Date date);

    public void onDateTimeCancel() {
    }
}
