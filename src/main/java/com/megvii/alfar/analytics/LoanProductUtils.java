/*
 * Turns any area value into its String.valueOf text, and null into an empty string.
 */
package com.megvii.alfar.analytics;

public class LoanProductUtils {

    /**
     * 产品在列表中的位置标签，没有时为空串
     */
    public static String getAreaPosition(Object area) {
        return area == null ? "" : String.valueOf(area);
    }
}
