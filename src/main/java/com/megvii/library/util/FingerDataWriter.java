/*
 * Turns a fingerprint map into JSON, encodes it through DeltaEncode, and writes it as a new
 * timestamp-named file in folder "a" (type 1) or "d" (type 2) under the app files directory, where
 * CollectionUploader reads it. Each write goes to a "_tmp" name first and is renamed once
 * complete. Since the uploader skips "_tmp" names, a partly written file is never uploaded.
 */
package com.megvii.library.util;

import android.content.Context;

import com.megvii.library.PhoneFingerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 负责将指纹数据持久化并等待上传
 */
public class FingerDataWriter {
	private PhoneFingerManager fingerManager;
	private Context context;
	private File firstDir;
	private File secondDir;

	public FingerDataWriter(Context context, PhoneFingerManager fingerManager) {
		this.context = context;
		this.fingerManager = fingerManager;
		this.firstDir = new File(this.context.getFilesDir(), "a");
		this.secondDir = new File(this.context.getFilesDir(), "d");
	}

	/**
	 * Any type other than 1 or 2 still encodes the data but writes nothing.
	 */
	public void saveEncodedData(Map<String, String> fingers, int type) {
		String encodedPhoneFingerData = DeltaEncode.encodeContent(new JSONObject(fingers).toString());
		if (type == 1) {
			writeToDir(encodedPhoneFingerData, firstDir);
		} else if (type == 2) {
			writeToDir(encodedPhoneFingerData, secondDir);
		}
	}

	/**
	 * 写入指定文件夹
	 *
	 * @param data
	 *            指纹数据
	 * @param storageDir
	 *            存储文件夹
	 */
	private void writeToDir(String data, File storageDir) {
		String fileName = generateFileName();
		File file = new File(storageDir, fileName + "_tmp");
		// If the directory cannot be created, FileOutputStream throws, and the handler deletes the
		// temp file and logs.
		if (!storageDir.exists()) {
			storageDir.mkdirs();
		}
		try {
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(data.getBytes());
			fos.close();
			file.renameTo(new File(storageDir, fileName)); // 把名称中的"_tmp"去掉
		} catch (Throwable ignore) {
			file.delete();
			ExceptionLogger.logError(ignore);
		}
	}

	/**
	 * 按当前时间生成文件名
	 */
	private synchronized String generateFileName() {
		return currentTimeString() + ".txt";
	}

	/**
	 * 返回当前时间字符串
	 */
	private static String currentTimeString() {
		Date date = new Date(System.currentTimeMillis());
		// Names are seventeen digits running from year down to milliseconds, so sorting the names
		// sorts files by creation time.
		SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
		return s.format(date);
	}
}
