/*
 * Reads identity fields of an SD-type MMC block device from sysfs and stores them in the caller's
 * map under four fixed keys. collect calls four getters, and each getter calls readSdCardProperty
 * with one attribute name. That method checks mmcblk0, mmcblk1 and mmcblk2, keeps the last one
 * whose device type reads "sd" in any case, and returns the first line of the named attribute file
 * in that device directory. Each lookup repeats the whole scan, so one collect call tries to open
 * sixteen files.
 */
package com.megvii.library;

import android.content.Context;

import com.megvii.library.util.ExceptionLogger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Map;

/**
 * emmc信息收集器
 */
public class EmmcInfoCollector extends InfoCollector {

	public EmmcInfoCollector(Context context) {
		super(context);
	}

	@Override
	public void collect(Map<String, String> fingers) {
		// A missing attribute file stores "" under the key, and an empty one stores null.
		fingers.put("101040001", getCid());
		fingers.put("101040002", getOemId());
		fingers.put("101040003", getSerial());
		fingers.put("101040004", getDate());
	}

	public String getCid() {
		return readSdCardProperty("cid");
	}

	private String getOemId() {
		return readSdCardProperty("oemid");
	}

	private String getSerial() {
		return readSdCardProperty("serial");
	}

	private String getDate() {
		return readSdCardProperty("date");
	}

	// 依次检查mmcblk0~2，最后一个类型为SD的设备目录生效
	private String readSdCardProperty(String key) {
		// If no block reports type sd, sdpath stays empty and the final read opens the key alone
		// as a file name.
		String sdpath = "";
		try {
			FileReader fr1 = new FileReader("/sys/block/mmcblk0/device/type");
			BufferedReader brd1 = new BufferedReader(fr1);
			// A missing type file, or an empty one whose readLine returns null, throws and is
			// logged, so sdpath keeps its previous value.
			sdpath = brd1.readLine().toLowerCase().contentEquals("sd")
					? "/sys/block/mmcblk0/device/" : "";
			brd1.close();
		} catch (Throwable e) {
			ExceptionLogger.logError(e);
		}
		try {
			FileReader fr2 = new FileReader("/sys/block/mmcblk1/device/type");
			BufferedReader brd2 = new BufferedReader(fr2);
			sdpath = brd2.readLine().toLowerCase().contentEquals("sd")
					? "/sys/block/mmcblk1/device/" : sdpath;
			brd2.close();
		} catch (Throwable e) {
			ExceptionLogger.logError(e);
		}
		try {
			FileReader fr3 = new FileReader("/sys/block/mmcblk2/device/type");
			BufferedReader brd3 = new BufferedReader(fr3);
			sdpath = brd3.readLine().toLowerCase().contentEquals("sd")
					? "/sys/block/mmcblk2/device/" : sdpath;
			brd3.close();
		} catch (Exception e) {
			ExceptionLogger.logError(e);
		}
		String result = "";
		try {
			FileReader fr = new FileReader(sdpath + key);
			BufferedReader brd = new BufferedReader(fr);
			result = brd.readLine();
			brd.close();
		} catch (Exception e) {
			ExceptionLogger.logError(e);
		}
		return result;
	}

}
