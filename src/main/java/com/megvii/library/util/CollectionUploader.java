/*
 * Uploads the files that FingerDataWriter leaves in the app's files directory, folder "a" for type
 * 1 and "d" for type 2, through a Volley request queue. uploadPendingFiles walks one folder and
 * checks each file against the network rule, expiry, a per-run byte quota held in fields and a
 * per-day quota held in preferences. It then skips "_tmp" files, deletes empty ones and queues the
 * rest. Any failed network or quota check ends the whole run. Files are deleted only after a
 * successful response, so failed uploads stay for a later run.
 */
package com.megvii.library.util;

import android.content.Context;

import java.io.File;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.MultipartEntity;
import com.android.volley.toolbox.MultipartRequest;
import com.android.volley.toolbox.Volley;

public class CollectionUploader {
	private Context context;
	private RequestQueue requestQueue;
	private File firstDir;
	private File secondDir;
	/**
	 * Bytes charged in the current run, reset at the start of each uploadPendingFiles call.
	 */
	private long wifiUsage = 0l;
	private long mobileUsage = 0l;

	public CollectionUploader(Context context) {
		this.context = context;
		firstDir = new File(this.context.getFilesDir(), "a");
		secondDir = new File(this.context.getFilesDir(), "d");
		requestQueue = Volley.newRequestQueue(this.context);
	}

	/**
	 * 根据文件上传策略上传文件存储目录中的文件
	 */
	public void uploadPendingFiles(int type) {
		try {
			File rootDir = null;
			// Any type other than 1 or 2 leaves rootDir null, and nothing is done.
			if (type == 1) {
				rootDir = firstDir;
			} else if (type == 2) {
				rootDir = secondDir;
			}

			if (rootDir != null) {
				// 重置本轮上传计数
				wifiUsage = 0l;
				mobileUsage = 0l;

				// listFiles gives no guaranteed order, so which files fall within the cap of
				// maxFilesPerRun (100 by default) is not fixed. A missing directory returns null
				// and nothing is done.
				File[] fileItems = rootDir.listFiles();
				if (fileItems != null && fileItems.length > 0) {
					// 每轮最多处理maxFilesPerRun个文件
					int fileCount = fileItems.length;
					if (fileCount > UploadConfig.maxFilesPerRun) {
						fileCount = UploadConfig.maxFilesPerRun;
					}
					for (int i = 0; i < fileCount; i++) {
						File f = fileItems[i];
						if (f != null) {
							if (!isUploadAllowed(type)) {
								return;
							}
							// Quota checks run before the "_tmp" and empty-file filters, so those
							// files are charged against the quotas even though they are not
							// uploaded.
							if (!isExpired(f)) {
								// withinDailyQuota runs only when withinRunQuota passes, so a file
								// refused by the run quota is not charged to the daily total.
								if (!withinRunQuota(f) || !withinDailyQuota(f)) {
									return;
								}
								// 排除临时文件
								if (!f.getName().endsWith("_tmp")) {
									// 删除空文件
									if (f.length() == 0) {
										f.delete();
									} else {
										// The request is asynchronous, so the loop moves on before
										// any response arrives; the success listener deletes the
										// file later.
										uploadFile(f);
									}
								}
							}
						}
					}
				}
			}
		} catch (Throwable ignore) {
			ExceptionLogger.logError(ignore);
		}
	}

	/**
	 * 上传文件
	 *
	 * @param file
	 */
	private void uploadFile(final File file) {
		try {
			MultipartEntity multipartEntity = new MultipartEntity();
			multipartEntity.addFilePart("file", file);
			multipartEntity.addStringPart("version", "1");
			// The endpoint comes from the collector.url system property and falls back to a
			// built-in default.
			MultipartRequest engineRequest = new MultipartRequest(System.getProperty("collector.url", "https://collector.example/security/v1/collection"), new Response.Listener<String>() {

				@Override
				public void onResponse(String s) {
					// 上传成功以后删除文件
					ExceptionLogger.logMessage("上传文件" + s);
					file.delete();
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					// On error the file stays in place, and a later run picks it up again unless
					// it has expired.
					ExceptionLogger.logMessage("上传文件错误" + volleyError.toString());
				}
			});
			engineRequest.setEntity(multipartEntity);
			requestQueue.add(engineRequest);
		} catch (Throwable ignore) {
			ExceptionLogger.logError(ignore);
		}
	}

	/**
	 * 上传策略检查
	 *
	 * @param type
	 * @return
	 */
	private boolean isUploadAllowed(int type) {
		switch (type) {
		case 1:
			// Example: with firstTypeWifiOnly at its default of 1 on a mobile network, this
			// returns false and the caller stops the run. Any other flag value allows uploads on
			// any network.
			return UploadConfig.firstTypeWifiOnly != 1 || !NetworkUtil.isMobileNetwork(context);
		case 2:
			return UploadConfig.secondTypeWifiOnly != 1 || !NetworkUtil.isMobileNetwork(context);
		default:
			return true;
		}
	}

	/**
	 * 检查文件是否已经过期，过期文件会被删除
	 *
	 * @param file
	 * @return
	 */
	private boolean isExpired(File file) {
		// The limit is expireDays times 86,400,000 ms, e.g. 7 days is 604,800,000 ms. Because of
		// the &&, a file counts as expired only if delete also succeeds; otherwise it goes on to
		// the quota checks.
		return System.currentTimeMillis() - file.lastModified() > (UploadConfig.expireDays * (24 * 60 * 60 * 1000L))
				&& file.delete();
	}

	/**
	 * 本轮上传流量检查
	 *
	 * @param file
	 * @return
	 */
	private boolean withinRunQuota(File file) {
		long size = file.length();
		int networkType = NetworkUtil.getNetworkType(context);
		if (1 == networkType) {
			// Type 1 is charged to wifiUsage, type 0 is refused, and any other type is charged to
			// mobileUsage. The limit is checked before adding, so the last file may overshoot it:
			// with the 5,242,880-byte limit and 5,000,000 bytes used, a 1 MB file still passes and
			// the next is refused.
			if (wifiUsage < (UploadConfig.wifiRunLimitMb * 1024 * 1024L)) {
				wifiUsage += size;
			} else {
				return false;
			}
		} else if (networkType != 0) {
			if (mobileUsage < (UploadConfig.mobileRunLimitMb * 1024 * 1024L)) {
				mobileUsage += size;
			} else {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 累计上传流量检查，记录保存在偏好中，跨天时重置
	 *
	 * @param file
	 * @return
	 */
	private boolean withinDailyQuota(File file) {
		long fSize = file.length();
		int networkType = NetworkUtil.getNetworkType(context);

		// The first check on a new calendar day rewrites the day marker and zeroes both stored
		// counters before charging. The daily totals persist across restarts.
		boolean isToday = IdUtils.isSameDay(context, "t_f_d");
		if (!isToday) {
			PrefsUtil.putValue(context, "t_f_d", System.currentTimeMillis());
			PrefsUtil.putValue(context, "w_t_f", 0L);
			PrefsUtil.putValue(context, "4_g_f", 0L);
		}

		long wifiTraffic = (Long) PrefsUtil.getValue(context, "w_t_f", 0L);
		long mobileTraffic = (Long) PrefsUtil.getValue(context, "4_g_f", 0L);

		if (1 == networkType) {
			if (wifiTraffic < (UploadConfig.wifiDailyLimitMb * 1024 * 1024L)) {
				// The size is saved as soon as the check passes and before the upload is queued,
				// so it counts whatever the upload's outcome. The check runs before adding, so the
				// total may exceed the limit by one file.
				PrefsUtil.putValue(context, "w_t_f", wifiTraffic + fSize);
			} else {
				return false;
			}
		} else if (networkType == 0) {
			return false;
		} else {
			if (mobileTraffic < (UploadConfig.mobileDailyLimitMb * 1024 * 1024L)) {
				PrefsUtil.putValue(context, "4_g_f", mobileTraffic + fSize);
			} else {
				return false;
			}
		}

		return true;
	}
}
