/*
 * Pins down VersionUtils.compareVersion, which returns -1, 0 or 1. It compares dot-separated parts
 * as numbers and treats missing trailing parts as zero. It ignores a suffix after a dash and a
 * leading v or V, and it gives 0 when either side is empty or null.
 */
package com.megvii.common.util;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VersionUtilsTest {

    @Test
    public void comparesPartByPartNumerically() {
        // The parts are compared as numbers, not as text: 9 < 10 in the second part, so 1.2.9 is
        // older.
        assertEquals(-1, VersionUtils.compareVersion("1.2.9", "1.10.0"));
        assertEquals(1, VersionUtils.compareVersion("2.0", "1.9.9"));
        assertEquals(0, VersionUtils.compareVersion("1.2.0", "1.2.0"));
    }

    @Test
    public void extraPartsCountOnlyWhenNotZero() {
        assertEquals(0, VersionUtils.compareVersion("1.2.0", "1.2"));
        assertEquals(1, VersionUtils.compareVersion("1.2.1", "1.2"));
        assertEquals(0, VersionUtils.compareVersion("1.2", "1.2.0.0"));
        assertEquals(-1, VersionUtils.compareVersion("1.2", "1.2.0.3"));
    }

    @Test
    public void debugSuffixAndServerPrefixAreIgnored() {
        assertEquals(0, VersionUtils.compareVersion("1.3.0-debug", "v1.3.0"));
        assertEquals(-1, VersionUtils.compareVersion("1.3.0-debug", "v1.3.1"));
        assertEquals(-1, VersionUtils.compareVersion("1.2.0-beta", "V1.3.0"));
        assertEquals(0, VersionUtils.compareVersion("1.3.0", "1.3.0-rc1"));
    }

    @Test
    public void emptyVersionComparesEqual() {
        assertEquals(0, VersionUtils.compareVersion("", "1.0"));
        assertEquals(0, VersionUtils.compareVersion("1.0", null));
    }
}
