/*
 * Static facade over one SharedPreferences file for small typed values and a StorageDbHelper
 * SQLite table for byte arrays. init must run before any other call, because every method reads
 * instance.prefs or instance.dbHelper, which stay null until then. Each put writes through commit,
 * so it blocks until the value reaches disk. Reads return the default when the key holds a value
 * of another type. Byte arrays are stored in the database by key, separately from the preferences
 * file.
 */
package com.megvii.common.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * SharedPreferences和数据库存储管理
 */
public class StorageCenter {

    /**
     * Created eagerly when the class loads; only init changes its fields.
     */
    private static StorageCenter instance = new StorageCenter();

    private SharedPreferences prefs;

    private StorageDbHelper dbHelper;

    public static StorageDbHelper getDbHelper() {
        return instance.dbHelper;
    }

    public static void init(Context context, String name) {
        instance.prefs = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);

        // The database name is fixed, so every init call opens the same database file, even when
        // the preferences name differs.
        instance.dbHelper = new StorageDbHelper(context, "storagecenter");

        Log.v("ReportCenter_dbg", "StorageCenter init sdb= " + instance.dbHelper);
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = instance.prefs.edit();
        editor.putInt(key, value);
        // commit writes synchronously before returning, unlike apply; each put method below
        // follows the same pattern.
        editor.commit();
    }

    public static void putFloat(String key, float value) {
        SharedPreferences.Editor editor = instance.prefs.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = instance.prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = instance.prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = instance.prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void putBytes(String key, byte[] value) {
        // A null array is ignored: it is neither stored nor used to delete the key.
        if (value != null) {
            instance.dbHelper.put(key, value);
        }
    }

    public static int getInt(String key, int defValue) {
        try {
            return instance.prefs.getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static float getFloat(String key, float defValue) {
        try {
            return instance.prefs.getFloat(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static long getLong(String key, long defValue) {
        try {
            return instance.prefs.getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static String getString(String key, String defValue) {
        try {
            return instance.prefs.getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static boolean getBoolean(String key, boolean defValue) {
        try {
            return instance.prefs.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static byte[] getBytes(String key) {
        // Returns null when the key is absent or the database read fails.
        return instance.dbHelper.get(key);
    }

    public static void remove(String key) {
        // Only remove locks on instance; the put methods do not.
        synchronized (instance) {
            SharedPreferences.Editor editor = instance.prefs.edit();
            editor.remove(key);
            editor.commit();
        }
    }

    public static void removeBytes(String key) {
        // Deleting an absent key changes nothing.
        instance.dbHelper.delete(key);
    }

}
