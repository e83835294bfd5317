/*
 * Reads this app's version code and name from the PackageManager and compares dotted version
 * strings numerically. The getters fall back to 1 and an empty string when the package lookup
 * fails, and compareVersion normalises both strings before comparing them segment by segment.
 */
package com.megvii.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class VersionUtils {
    /**
     * get version code for app
     */
    static public int getVersionCode(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi != null ? pi.versionCode : 1;
    }

    /**
     * get version name by app
     */
    static public String getVersionName(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi != null ? pi.versionName : "";
    }

    /**
     * 比较版本大小
     *
     * @param versionLocal 本地的版本
     * @param versionServer 服务器版本
     * @return 1 本地版本比服务器还大， -1 本地版本比服务器小 ， 0 两个版本相同
     */
    static public int compareVersion(String versionLocal, String versionServer) {
        // An empty or null string on either side counts as equal and returns 0.
        if (TextUtils.isEmpty(versionLocal) || TextUtils.isEmpty(versionServer)) {
            return 0;
        } else {
            // Only the local string drops -debug, and only the server string drops every lowercase
            // v, wherever it appears.
            if (versionLocal.contains("-debug")) {
                versionLocal = versionLocal.replace("-debug", "");
            }
            if (versionServer.contains("v")) {
                versionServer = versionServer.replace("v", "");
            }
            // 去掉数字前的字母和数字后的标签，如 V1.2.0 与 1.2.0-beta 都按 1.2.0 比较
            versionLocal = versionLocal.replaceAll("^\\D+|[^\\d.].*$", "");
            versionServer = versionServer.replaceAll("^\\D+|[^\\d.].*$", "");
            // Splitting on dots gives the numeric segments; an empty segment, from input with no
            // digits or two dots in a row, makes Integer.valueOf throw NumberFormatException,
            // which is not caught here.
            String[] arr1 = versionLocal.split("\\.");
            String[] arr2 = versionServer.split("\\.");
            // Both branches mirror each other: the shared prefix is compared segment by segment
            // and the first difference decides, so 1.10 against 1.9 gives 1 because 10 > 9
            // numerically.
            if (arr1.length >= arr2.length) {
                for (int i = 0; i < arr2.length; i++) {
                    int localCode = Integer.valueOf(arr1[i]);
                    int serverCode = Integer.valueOf(arr2[i]);
                    if (localCode == serverCode) {
                        continue;
                    } else {
                        return localCode > serverCode ? 1 : -1;
                    }
                }
                // Extra local segments count only when non-zero, so 1.2.0 equals 1.2 and 1.2.1
                // beats 1.2.
                for (int i = arr2.length; i < arr1.length; i++) {
                    int code = Integer.valueOf(arr1[i]);
                    if (code != 0) {
                        return 1;
                    }
                }
                return 0;
            } else {
                for (int i = 0; i < arr1.length; i++) {
                    int localCode = Integer.valueOf(arr1[i]);
                    int serverCode = Integer.valueOf(arr2[i]);
                    if (localCode == serverCode) {
                        continue;
                    } else {
                        return localCode > serverCode ? 1 : -1;
                    }
                }
                // Extra server segments likewise make the local version older only when non-zero,
                // so 1.2 against 1.2.3 gives -1.
                for (int i = arr1.length; i < arr2.length; i++) {
                    int code = Integer.valueOf(arr2[i]);
                    if (code != 0) {
                        return -1;
                    }
                }
                return 0;
            }
        }
    }
}
