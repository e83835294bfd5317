/*
 * Linear interpolation from start to end by fraction; the int form rounds, for example 10 to 20 at
 * 0.25 gives 10 + round(2.5) = 13.
 */
package com.megvii.alfar.ui.widget;

class ValueEvaluator {

    static int evaluate(int start, int end, float fraction) {
        return start + Math.round(fraction * (end - start));
    }

    static float evaluate(float start, float end, float fraction) {
        return start + fraction * (end - start);
    }
}
