/*
 * Callback that hands a finished task's string response to a listener.
 */
package com.ant.ss.p3.inter;

public interface OnTaskCompleted{
    void onTaskCompleted(String response);
}
