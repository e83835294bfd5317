/*
 * Bounds an int or float to the range min to max: below min yields min and above max yields max.
 * For example, clamp(1.3f, 0f, 1f) returns 1f and clamp(-0.2f, 0f, 1f) returns 0f.
 */
package com.megvii.alfar.ui.widget;

class ValueClamp {

    static int clamp(int val, int min, int max) {
        return val < min ? min : (val > max ? max : val);
    }

    static float clamp(float val, float min, float max) {
        return val < min ? min : (val > max ? max : val);
    }
}
