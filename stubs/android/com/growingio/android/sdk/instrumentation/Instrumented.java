/*
 * Stand-in for the GrowingIO analytics agent (not served, a vendor's tracking service): the mark its build plug-in
 * put on instrumented classes and methods. It has no effect.
 */
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Instrumented {
}
