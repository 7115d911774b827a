/*
 * Declares an empty class that has no fields, methods or behavior.
 */
package com.ant.ss.p3.Fragement;

public class CustomDateTimePicker {
}
