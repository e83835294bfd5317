/*
 * Stand-in for Tencent VasSonic (not served by any registry): engine settings; the stand-in has none to set.
 */
package com.tencent.sonic.sdk;

public class SonicConfig {
    private SonicConfig() {
    }

    public static class Builder {
        public SonicConfig build() {
            return new SonicConfig();
        }
    }
}
