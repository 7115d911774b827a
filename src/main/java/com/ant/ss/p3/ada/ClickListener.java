/*
 * Callback for a tap or a long press on a list row, given the row's view and its adapter position.
 */
package com.ant.ss.p3.ada;

import android.view.View;

public interface ClickListener {
    void onClick(View view, int position);
    void onLongClick(View view, int position);
}
