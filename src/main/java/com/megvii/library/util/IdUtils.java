/*
 * Small helpers for identity and time. They check whether a millisecond timestamp stored through
 * PrefsUtil falls on today's date, generate a random 32-character hex id, and save and load an xid
 * string in a file named xid under the app's external files directory. Every method catches and
 * logs its own errors.
 */
package com.megvii.library.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 生成唯一id
 */
public class IdUtils {

	/**
	 * 判断偏好中flag记录的时间与当前时间是否为同一天
	 *
	 * @param flag
	 * @return
	 */
	public static boolean isSameDay(Context context, String flag) {
		boolean isSameDay = false;
		try {
			// A missing key reads as 0, so the saved day is the epoch date and the result is
			// false. Any failure, such as a non-Long stored value, also gives false.
			long savedMillis = (Long) PrefsUtil.getValue(context, flag, 0l);
			Date savedDate = new Date(savedMillis);
			Date now = new Date();
			// Both dates are formatted in the default time zone, so "same day" means the same
			// local calendar date.
			SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
			String today = s.format(now);
			String savedDay = s.format(savedDate);
			isSameDay = savedDay.equals(today);
		} catch (Throwable ignore) {
			ExceptionLogger.logError(ignore);
		}
		return isSameDay;
	}

	/**
	 * 随机生成32位id
	 * 
	 * @return
	 */
	public static String generateUuid() {
		UUID uuid = UUID.randomUUID();
		// UUID text is 36 characters with four hyphens; removing them leaves 32 hex characters.
		return uuid.toString().replace("-", "");
	}

	/**
	 * 把xid存储到SD卡
	 * 
	 * @param context
	 * @param xid
	 */
	public static void saveXid(Context context, String xid) {
		try {
			File file = new File(context.getExternalFilesDir("xid"), "xid");
			// Overwrites any earlier xid in the file.
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(xid.getBytes());
			fos.flush();
			fos.close();
		} catch (Throwable ignore) {
			ExceptionLogger.logError(ignore);
		}
	}

	/**
	 * 获取本地保存的xid
	 * 
	 * @param context
	 * @return
	 */
	public static String loadXid(Context context) {
		StringBuilder builder = new StringBuilder();
		try {
			File file = new File(context.getExternalFilesDir("xid"), "xid");
			FileInputStream fis = new FileInputStream(file);
			byte[] buf = new byte[512];
			int count;
			// The content is read in chunks of up to 512 bytes. A missing file leaves the builder
			// empty, so "" is returned.
			while ((count = fis.read(buf)) != -1) {
				builder.append(new String(buf, 0, count));
			}
			fis.close();
		} catch (Throwable ignore) {
			ExceptionLogger.logError(ignore);
		}
		return builder.toString();
	}
}
