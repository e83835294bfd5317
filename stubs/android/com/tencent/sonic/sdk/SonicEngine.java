/*
 * Stand-in for Tencent VasSonic (not served by any registry): the single engine that hands out
 * sessions for the urls its runtime accepts. Nothing is fetched ahead, so pre-creating only checks
 * that a session could be made.
 */
package com.tencent.sonic.sdk;

import android.util.Log;

public class SonicEngine {
    private static SonicEngine instance;

    private final SonicRuntime runtime;

    private SonicEngine(SonicRuntime runtime) {
        this.runtime = runtime;
    }

    public static synchronized SonicEngine createInstance(SonicRuntime runtime, SonicConfig config) {
        if (instance == null) {
            instance = new SonicEngine(runtime);
        }
        return instance;
    }

    public static synchronized boolean isGetInstanceAllowed() {
        return instance != null;
    }

    public static synchronized SonicEngine getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SonicEngine.createInstance() has not been called");
        }
        return instance;
    }

    public boolean preCreateSession(String url, SonicSessionConfig sessionConfig) {
        return runtime.isSonicUrl(url);
    }

    public SonicSession createSession(String url, SonicSessionConfig sessionConfig) {
        if (!runtime.isSonicUrl(url)) {
            runtime.log("SonicEngine", Log.WARN, "not a sonic url: " + url);
            return null;
        }
        return new SonicSession(url, runtime);
    }
}
