/*
 * Checks that bytes written through ByteStore persist in the database StorageCenter opens. After
 * the helper is closed and init is called again with the same name, a key written twice returns
 * its last value, another key keeps its own, and a key never written returns null.
 */
package com.megvii.common.storage;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorageCenterTest {

    @Test
    public void bytesSurviveARestart() {
        Application app = RuntimeEnvironment.getApplication();
        StorageCenter.init(app, "alfar_storage");
        ByteStore.putBytes("AccessToken", new byte[]{1, 2, 3});
        ByteStore.putBytes("AccessToken", new byte[]{4, 5});
        ByteStore.putBytes("other", new byte[]{9});
        StorageCenter.getDbHelper().close();

        StorageCenter.init(app, "alfar_storage");
        assertArrayEquals(new byte[]{4, 5}, ByteStore.getBytes("AccessToken"));
        assertArrayEquals(new byte[]{9}, ByteStore.getBytes("other"));
        assertNull(ByteStore.getBytes("missing"));
    }
}
