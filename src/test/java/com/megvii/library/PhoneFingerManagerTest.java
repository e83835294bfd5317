/*
 * Exercises PhoneFingerManager's collect and upload runs against a local BackendServer, which
 * records whatever reaches the collector URL given in the collector.url system property.
 * collect(1) and collect(2) each write one JSON file of fingerprint keys, into the app's files
 * directories a and d. upload(1) and upload(2) then send the files waiting in those directories.
 * The upload tests cover deleting each sent file, dropping aged files unsent, a per-run quota, a
 * daily total kept in preferences, and sending nothing except over Wi-Fi. Uploads finish
 * asynchronously, so the tests wait for files to disappear while draining the main looper.
 */
package com.megvii.library;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;
import com.megvii.library.util.PrefsUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneFingerManagerTest {
    /**
     * One day in milliseconds, used both to age files and to move the stored day back.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private Application app;
    private BackendServer server;
    private PhoneFingerManager manager;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // READ_PHONE_STATE is granted so device identifiers can be read; one test then refuses it
        // on the telephony shadow alone.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        server = BackendServer.start(0);
        // Set before the manager is built and cleared after each test, so every upload goes to
        // this test's server.
        System.setProperty("collector.url", server.baseUrl() + "/security/v1/collection");
        // Every test starts on a connected Wi-Fi network, and the network test switches it later.
        network(ConnectivityManager.TYPE_WIFI);
        manager = new PhoneFingerManager(app);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("collector.url");
    }

    @Test
    public void collectionRunWritesOneFileWithTheCollectorsKeysIntoTheDirectoryOfItsType() throws Exception {
        shadowOf(app.getSystemService(WifiManager.class)).setDhcpInfo(new DhcpInfo());
        manager.collect(1);
        File[] first = dir("a").listFiles();
        assertEquals(1, first.length);
        // The name must be 17 digits plus .txt, like the 20260101000000000.txt names the upload
        // tests write by hand.
        assertTrue(first[0].getName().matches("\\d{17}\\.txt"));
        JSONObject fingers = new JSONObject(read(first[0]));
        for (String key : new String[]{"101010001", "101010019", "101040004", "101061001", "101063014", "101120178"}) {
            assertTrue(key, fingers.has(key));
        }
        assertTrue(fingers.getString("101010019").matches("[0-9a-f]{32}"));
        assertEquals(fingers.getString("101010019"), fingers.getString("101010017"));
        // Type 1 writes only to a; type 2 then writes to d with exactly three keys and leaves a's
        // single file alone.
        assertFalse(dir("d").exists());

        manager.collect(2);
        File[] second = dir("d").listFiles();
        assertEquals(1, second.length);
        assertEquals(new HashSet<>(Arrays.asList("101063005", "101063007", "101063011")), keys(new JSONObject(read(second[0]))));
        assertEquals(1, dir("a").listFiles().length);
    }

    @Test
    public void deviceIdRefusedByTheSystemLeavesTheFingersAfterIt() throws Exception {
        // With phone-state reading refused by the telephony service, the device-id key holds an
        // empty string, and collection still goes on to later keys such as 101010019.
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        manager.collect(1);
        JSONObject fingers = new JSONObject(read(dir("a").listFiles()[0]));
        assertEquals("", fingers.getString("101010014"));
        assertTrue(fingers.has("101010019"));
    }

    @Test
    public void uploadRunSendsThePendingFilesAndDeletesEachOneSent() throws Exception {
        manager.collect(1);
        File collected = dir("a").listFiles()[0];
        String content = read(collected);
        // A second waiting file that collect did not produce shows that upload sends every file in
        // the directory, not just its own.
        File other = write("a", "20260101000000000.txt", "other", 0);

        manager.upload(1);
        awaitGone(collected, other);
        assertEquals(2, received().size());
        assertTrue(received().contains(content));
    }

    @Test
    public void expiredFileIsDeletedWithoutUpload() throws Exception {
        // Backdated eight days by its last-modified time, so upload must delete it without sending
        // it, and only the fresh file reaches the collector.
        File old = write("d", "20200101000000000.txt", "expired-content", 8 * DAY);
        File fresh = write("d", "20260101000000000.txt", "fresh", 0);

        manager.upload(2);
        awaitGone(fresh);
        assertFalse(old.exists());
        assertEquals(Arrays.asList("fresh"), received());
    }

    @Test
    public void pastThePerRunQuotaTheRestWaitForTheNextRun() throws Exception {
        // Three files of 3 MB each: the first run sends two and leaves one, and only the second
        // run sends the last.
        char[] threeMb = new char[3 * 1024 * 1024];
        Arrays.fill(threeMb, 'x');
        List<File> files = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            files.add(write("a", "2026010100000000" + i + ".txt", new String(threeMb), 0));
        }

        manager.upload(1);
        awaitPending(files, 1);
        assertEquals(2, received().size());

        manager.upload(1);
        awaitPending(files, 0);
        assertEquals(3, received().size());
    }

    @Test
    public void pastTheDailyQuotaNothingIsSentUntilTheDayChanges() throws Exception {
        File file = write("a", "20260101000000000.txt", "data", 0);
        // The stored day (t_f_d) is now and the stored total sent (w_t_f) is 50 MB, which the
        // manager treats as the day's quota being used up, so the file stays.
        PrefsUtil.putValue(app, "t_f_d", System.currentTimeMillis());
        PrefsUtil.putValue(app, "w_t_f", 50 * 1024 * 1024L);

        manager.upload(1);
        settle();
        assertTrue(file.exists());

        // Moving the stored day back one day makes the next run a new day: the total starts again
        // and grows by the 4 bytes of "data", giving 4.
        PrefsUtil.putValue(app, "t_f_d", System.currentTimeMillis() - DAY);
        manager.upload(1);
        awaitGone(file);
        assertEquals(4L, PrefsUtil.getValue(app, "w_t_f", 0L));
    }

    @Test
    public void nothingIsSentOnAMobileNetworkOrWithoutNetwork() throws Exception {
        File first = write("a", "20260101000000000.txt", "first", 0);
        File second = write("d", "20260101000000000.txt", "second", 0);

        // Both directories must stay unsent, first on a mobile network and then with no active
        // network at all.
        network(ConnectivityManager.TYPE_MOBILE);
        manager.upload(1);
        manager.upload(2);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        manager.upload(1);
        settle();
        assertTrue(first.exists() && second.exists());
        assertEquals(0, received().size());
    }

    /** The files that reached the collector, each sent with the library's version. */
    private List<String> received() {
        List<String> files = new ArrayList<>();
        for (JsonObject upload : server.collections()) {
            assertEquals("1", upload.get("version").getAsString());
            files.add(upload.get("file").getAsString());
        }
        return files;
    }

    /**
     * Replaces the active network with a connected one of the given ConnectivityManager type.
     */
    private void network(int type) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private File dir(String name) {
        return new File(app.getFilesDir(), name);
    }

    /**
     * Writes UTF-8 content under the given directory and backdates its modified time by age
     * milliseconds, where age 0 means now.
     */
    private File write(String dir, String name, String content, long age) throws Exception {
        dir(dir).mkdirs();
        File file = new File(dir(dir), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
        file.setLastModified(System.currentTimeMillis() - age);
        return file;
    }

    private void awaitGone(File... files) throws InterruptedException {
        awaitPending(Arrays.asList(files), 0);
    }

    /**
     * Waits up to 20 seconds, draining the main looper every 20 ms, until at most left of the
     * files remain. It then settles and asserts that exactly left remain, so a run that deletes
     * too many files also fails.
     */
    private void awaitPending(List<File> files, int left) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (pending(files) > left && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        settle();
        assertEquals(left, pending(files));
    }

    private static int pending(List<File> files) {
        int n = 0;
        for (File f : files) {
            n += f.exists() ? 1 : 0;
        }
        return n;
    }

    /**
     * A fixed 300 ms pause plus a looper drain, which gives background work time to finish before
     * a negative check such as a file still existing.
     */
    private static void settle() throws InterruptedException {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Set<String> keys(JSONObject json) {
        Set<String> keys = new HashSet<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }

    private static String read(File file) throws Exception {
        try (InputStream in = new java.io.FileInputStream(file)) {
            return new String(readAll(in), "UTF-8");
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
