/*
 * Three global mutable flags with no logic, which any code may set or read.
 */
package com.megvii.alfar;

public class Constant {
    public static boolean needNewTaskFlag;
    public static boolean onlyBuildIntent;
    public static boolean isFromReactNative;
}
