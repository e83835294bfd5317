/*
 * Stand-in for Tencent VasSonic (not served by any registry): per-session settings. The local-server
 * flag is kept but has no effect, since the stand-in loads every page straight from the network.
 */
package com.tencent.sonic.sdk;

public class SonicSessionConfig {
    private SonicSessionConfig() {
    }

    public static class Builder {
        public Builder setSupportLocalServer(boolean supportLocalServer) {
            return this;
        }

        public SonicSessionConfig build() {
            return new SonicSessionConfig();
        }
    }
}
