/*
 * Stand-in for ConvenientBanner 2.0.x (not served): the library's R, pointing at the attribute declared in
 * res/values/attrs_stubs.xml, as an app build merges a library's resources into the app's R.
 */
package com.bigkoo.convenientbanner;

public final class R {
    public static final class styleable {
        public static final int[] ConvenientBanner = com.megvii.alfar.R.styleable.ConvenientBanner;
        public static final int ConvenientBanner_canLoop = com.megvii.alfar.R.styleable.ConvenientBanner_canLoop;
    }
}
