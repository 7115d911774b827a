/*
 * Declares an empty class with no fields or methods.
 */
package com.ant.ss.p3;

public class TypefaceUtil {
}
