/*
 * Builds file paths under a fixed app folder in external storage: log and temp directories hang
 * off it, and the two head-photo files sit inside temp.
 */
package com.megvii.alfar.ui.user;

import android.os.Environment;

/**
 * 存储路径
 */
public class StoragePaths {

    public static String getAppDir() {
        return Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.megvii.xdjl/";
    }

    public static String getLogDir() {
        return getAppDir() + "log/";
    }

    public static String getTempDir() {
        return getAppDir() + "temp/";
    }

    public static String getTakePhotoPath() {
        return getTempDir() + "xdjl_takeheadphoto.jpg";
    }

    public static String getEditPhotoPath() {
        return getTempDir() + "xdjl_editheadphoto.jpg";
    }
}
