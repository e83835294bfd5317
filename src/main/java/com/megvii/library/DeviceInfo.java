/*
 * Gathers hardware, memory, storage and identifier values from the Android device into a
 * caller-supplied map under fixed numeric keys. collect is the entry point that fills the map; it
 * calls each getter in turn, and the getters read Build constants, system services, /proc and /sys
 * files, shared preferences and system settings. The two permission-gated getters return an empty
 * string when the permission is missing, and several file and settings reads log failures through
 * ExceptionLogger and fall back to an empty or zero value instead of throwing.
 */
package com.megvii.library;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.megvii.library.util.ExceptionLogger;
import com.megvii.library.util.IdUtils;
import com.megvii.library.util.PrefsUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.Map;

public class DeviceInfo extends InfoCollector {
    public DeviceInfo(Context context) {
        super(context);
    }

    @Override
    public void collect(Map<String, String> m) {
        // Each key gets the value its getter returns at call time; a key already present in the
        // map is overwritten.
        m.put("101010001", getManufacturer());
        m.put("101010002", getModel());
        m.put("101010003", getBrand());
        m.put("101010004", getBoard());
        m.put("101010005", getDevice());
        m.put("101010006", getHardware());
        m.put("101010007", getProduct());
        m.put("101010008", getSerial());
        m.put("101010010", getTotalMemory());
        m.put("101010011", getAvailableMemory());
        m.put("101010012", getInternalTotalStorage());
        m.put("101010013", getInternalAvailableStorage());
        m.put("101010014", getImei());
        m.put("101010015", getMacAddress());
        m.put("101010016", getPlaceholder());
        m.put("101010017", getCachedId());
        m.put("101010018", getSystemSettingValue());
        m.put("101010019", getLibraryId());
    }

    public String getImei() {
        // The permission is checked before the telephony service is touched, so a missing
        // permission yields "" with nothing logged.
        if (!hasPermission("android.permission.READ_PHONE_STATE")) {
            return "";
        }
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            // Android 10 and later refuse the device id to ordinary apps, even with the permission
            ExceptionLogger.logError(e);
            return "";
        }
    }

    public String getMacAddress() {
        // 需要权限：android.permission.ACCESS_WIFI_STATE
        if (!hasPermission("android.permission.ACCESS_WIFI_STATE")) {
            return "";
        }
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm.getConnectionInfo();
        String mac = info.getMacAddress();
        // Fallback chain: the Wi-Fi API value is replaced by the wlan0 file when it is empty or
        // the fixed masked address, and eth0 is read only if that result is still empty, so a
        // wlan0 read that itself returns the masked address is kept as is.
        if (TextUtils.isEmpty(mac) || mac.equals("02:00:00:00:00:00")) {
            mac = readWlan0Mac();
        }
        if (TextUtils.isEmpty(mac)) {
            mac = readEth0Mac();
        }
        return mac;
    }

    /**
     * Runs cat as a child process and reads its output; on any error it returns whatever was read
     * so far, or "".
     */
    private String readWlan0Mac() {
        String line = "";
        LineNumberReader input = null;
        Reader fr = null;
        String macAddress = "";
        try {
            Runtime runtime = Runtime.getRuntime();
            Process process = runtime.exec("cat /sys/class/net/wlan0/address");
            fr = new InputStreamReader(process.getInputStream());
            input = new LineNumberReader(fr);
            // The loop ends once readLine returns null; the continue jumps back to the condition,
            // which is then false, so the last non-null trimmed line is the result.
            while (line != null) {
                line = input.readLine();
                if (line == null) {
                    continue;
                }
                macAddress = line.trim();
            }
        } catch (Throwable e) {
            ExceptionLogger.logError(e);
        } finally {
            // Both readers are closed separately, each in its own try, so a failure closing one
            // still lets the other be closed.
            if (fr != null) {
                try {
                    fr.close();
                } catch (Throwable e) {
                    ExceptionLogger.logError(e);
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    ExceptionLogger.logError(e);
                }
            }
        }
        return macAddress;
    }

    /**
     * Reads the whole file, upper-cases it and keeps the first 17 characters, the length of six
     * two-digit hex groups plus five colons (6×2+5), which drops the trailing newline; any
     * exception is logged and mac keeps whatever it held at that point.
     */
    private String readEth0Mac() {
        String mac = "";
        Reader fr = null;
        try {
            fr = new FileReader("/sys/class/net/eth0/address");
            if (fr != null) {
                mac = readAll(fr);
                mac = mac.toUpperCase().substring(0, 17);
            }
        } catch (Throwable e) {
            ExceptionLogger.logError(e);
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (Throwable e) {
                    ExceptionLogger.logError(e);
                }
            }
        }
        return mac;
    }

    /**
     * Reads in 4096-char chunks until read returns -1; a zero-length read appends nothing. Returns
     * null, not "", when reading fails.
     */
    private static String readAll(Reader input) {
        try {
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[0x1000];
            int size = input.read(buffer);
            while (size >= 0) {
                sb.append(buffer, 0, size);
                size = input.read(buffer);
            }
            return sb.toString();
        } catch (Throwable e) {
            ExceptionLogger.logError(e);
        }
        return null;
    }

    /**
     * Always empty, so key 101010016 always holds "".
     */
    private String getPlaceholder() {
        return "";
    }

    private String getCachedId() {
        // Default "" is returned when the preference is absent; the result is cast to String.
        return (String) PrefsUtil.getValue(context, "x_c_s", "");
    }

    private String getSystemSettingValue() {
        String settingValue = "";
        try {
            // Uses the same key name as getCachedId but in system settings; an absent setting
            // gives null, and a thrown error leaves "".
            settingValue = Settings.System.getString(context.getContentResolver(), "x_c_s");
        } catch (Throwable e) {
            ExceptionLogger.logError(e);
        }
        return settingValue;
    }

    private String getLibraryId() {
        return IdUtils.loadXid(context);
    }

    public String getSerial() {
        return Build.SERIAL;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getBoard() {
        return Build.BOARD;
    }

    public String getDevice() {
        return Build.DEVICE;
    }

    public String getHardware() {
        return Build.HARDWARE;
    }

    public String getProduct() {
        return Build.PRODUCT;
    }

    //for proc meminfo file
    private String getTotalMemory() {
        int totalMemory = 0;
        String totalKb = "";
        try {
            FileReader localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            // Takes the second whitespace-separated token of the first line, e.g. "MemTotal:
            // 3868540 kB" gives "3868540".
            totalKb = localBufferedReader.readLine().split("\\s+")[1];
            localBufferedReader.close();
        } catch (Throwable e) {
            ExceptionLogger.logError(e);
        }

        // Example: 3868540 / 1048576 ≈ 3.69, ceil gives 4, so "4GB"; a failed read leaves totalKb
        // empty and returns "0GB".
        if (!TextUtils.isEmpty(totalKb)) {
            // kB to GB, rounded up
            totalMemory = (int) Math.ceil(Float.valueOf(totalKb) / (1024 * 1024));
        }
        return totalMemory + "GB";
    }


    private String getAvailableMemory() {
        // 获取android当前可用内存大小
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // mi.availMem; 当前系统的可用内存
        return Formatter.formatFileSize(context, mi.availMem);// 将获取的内存大小规格化
    }

    private String getTotalStorage(File f) {
        StatFs stat = new StatFs(f.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        // Size in bytes is block size times block count, done in long, e.g. 4096 × 1000000 =
        // 4096000000 bytes before formatting.
        return Formatter.formatFileSize(context, blockSize * totalBlocks);
    }

    private String getAvailableStorage(File f) {
        StatFs stat = new StatFs(f.getPath());
        long blockSize = stat.getBlockSize();
        // getAvailableBlocks counts the free blocks usable by applications, which can be fewer
        // than all free blocks.
        long availableBlocks = stat.getAvailableBlocks();
        return Formatter.formatFileSize(context, blockSize * availableBlocks);
    }

    private String getInternalTotalStorage() {
        // Both internal storage values measure the data partition returned by
        // Environment.getDataDirectory.
        File path = Environment.getDataDirectory();
        return getTotalStorage(path);
    }

    private String getInternalAvailableStorage() {
        File path = Environment.getDataDirectory();
        return getAvailableStorage(path);
    }
}
