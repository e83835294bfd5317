package com.megvii.alfar.ui.user;

import android.os.Environment;

/**
 * 存储路径
 */
public class StoragePaths {

    public static String getAppDir() {
        String dir = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.megvii.xdjl/";
        return dir;
    }

    public static String getLogDir() {
        String dir = getAppDir() + "log/";
        return dir;
    }

    public static String getTempDir() {
        String dir = getAppDir() + "temp/";
        return dir;
    }

    public static String getTakePhotoPath() {
        String dir = getTempDir() + "xdjl_takeheadphoto.jpg";
        return dir;
    }

    public static String getEditPhotoPath() {
        String dir = getTempDir() + "xdjl_editheadphoto.jpg";
        return dir;
    }
}
