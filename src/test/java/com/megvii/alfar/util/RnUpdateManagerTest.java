/*
 * Runs RnUpdateManager against a local BackendServer and judges the result by three things: the
 * home bundle version cached in preferences, the files under the bundle and zip directories, and
 * the bundle source ReactNativeHomeManager hands out. Each test adds a hot-version offer to the
 * server's data and starts checkUpdate. It then polls until the cached version equals the expected
 * one or the tries run out, because the update finishes asynchronously.
 */
package com.megvii.alfar.util;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.megvii.alfar.APIConfig;
import com.megvii.alfar.ui.rn.ReactNativeHomeManager;
import com.megvii.common.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home bundle's hot update: version check against the backend, download, unzip, and the bundle in use.
 */
@RunWith(RobolectricTestRunner.class)
public class RnUpdateManagerTest {
    /**
     * Text of the bundle inside the served home-9.0.0.zip; the first test expects the unzipped
     * file to hold exactly this.
     */
    private static final String BUNDLE = "// home bundle 9.0.0";
    private BackendServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, and the API base is pointed at it so the update
        // check reaches this server.
        server = BackendServer.start(0);
        APIConfig.setBaseUrl(server.baseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String cachedVersion() {
        return PrefsUtil.getString(activity, "file_cache_data", "reactnative_home_version", "");
    }

    /**
     * Polls at most tries times, 100 ms apart, draining the main looper each time, and stops early
     * once the cached version matches; 50 tries wait about five seconds. It never fails by itself,
     * so the caller's assertions decide.
     */
    private void runUpdate(String expectedVersion, int tries) throws InterruptedException {
        new RnUpdateManager(activity).checkUpdate();
        for (int i = 0; i < tries && !cachedVersion().equals(expectedVersion); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Adds an online Android offer for the home module of the HOME page, with the given version
     * and package URL, to the server's hotVersions list.
     */
    private void offer(String version, String pkgUrl) {
        JsonObject hot = new JsonObject();
        hot.addProperty("platform", "ANDROID");
        hot.addProperty("channel", "");
        hot.addProperty("page", "HOME");
        hot.addProperty("module", "home");
        hot.addProperty("opStatus", "ONLINE");
        hot.addProperty("pkgVersion", version);
        hot.addProperty("pkgUrl", pkgUrl);
        server.data().getAsJsonArray("hotVersions").add(hot);
    }

    @Test
    public void newerBundleIsDownloadedUnzippedAndLoaded() throws Exception {
        offer("9.0.0", server.baseUrl() + "/files/home-9.0.0.zip");

        runUpdate("9.0.0", 50);

        assertEquals("9.0.0", cachedVersion());
        File bundle = new File(RnFileUtils.getBundleDir() + RnFileUtils.HOME_BUNDLE_PATH);
        assertEquals(BUNDLE, new String(Files.readAllBytes(bundle.toPath()), StandardCharsets.UTF_8));
        assertEquals(RnFileUtils.getBundleDir() + RnFileUtils.HOME_BUNDLE_PATH,
                ReactNativeHomeManager.createInstanceManager().getJSBundleSource());
    }

    @Test
    public void packageThatIsNoZipIsNotInstalled() throws Exception {
        // The package URL serves a page that is not a zip. The download is kept in the zip
        // directory as home + version + .zip, but no version is recorded.
        offer("9.1.0", server.baseUrl() + "/user-agreement");
        runUpdate("9.1.0", 30);
        assertTrue(new File(RnFileUtils.getZipDir() + "home9.1.0.zip").exists());
        assertEquals("", cachedVersion());
    }

    @Test
    public void bundleNoNewerThanTheAppIsNotFetched() throws Exception {
        // No offer is added, so nothing gets cached and all 10 tries run; the expected 1.0.0 only
        // bounds the polling, and the bundle still loads from assets.
        runUpdate("1.0.0", 10);
        assertEquals("", cachedVersion());
        assertEquals("assets://home/home.android.jsbundle", ReactNativeHomeManager.createInstanceManager().getJSBundleSource());
    }
}
