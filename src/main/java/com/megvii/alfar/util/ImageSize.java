/*
 * Holds one fixed image size, 320 wide by 320 high.
 */
package com.megvii.alfar.util;

public class ImageSize {
    public static final int WIDTH = 320;
    public static final int HEIGHT = 320;
}
