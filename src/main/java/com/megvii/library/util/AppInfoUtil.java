/*
 * Builds one AppListParams.AppInfo record for an installed application from PackageManager data:
 * label, an MD5 of the rendered icon, a user-app flag, version, details of the first signing
 * certificate, and whether it requests BIND_DEVICE_ADMIN. buildAppInfo calls isUserApp and
 * getIconMd5 and makes three separate getPackageInfo queries. Each query runs in its own try
 * block, so a failure leaves only that group of fields unfilled and the record is still returned.
 */
package com.megvii.library.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.megvii.library.AppListParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * 获取App相关信息的帮助类
 */
public class AppInfoUtil {

	/**
	 * 封装AppInfo
	 * 
	 * @param pm
	 * @param applicationInfo
	 * @return
	 */
	public static AppListParams.AppInfo buildAppInfo(PackageManager pm, ApplicationInfo applicationInfo) {
		AppListParams.AppInfo appInfoBean = new AppListParams.AppInfo();
		appInfoBean.packageName = applicationInfo.packageName;
		appInfoBean.appName = applicationInfo.loadLabel(pm).toString(); // 应用名称
		appInfoBean.iconMd5 = AppInfoUtil.getIconMd5(applicationInfo.loadIcon(pm)); // 图标的md5
		if (AppInfoUtil.isUserApp(applicationInfo)) {
			appInfoBean.userAppFlag = "1";
		} else {
			appInfoBean.userAppFlag = "0";
		}
		// 包版本等
		try {
			// Flags 0 return only the basic package data, which is enough for versionName and
			// versionCode. The code becomes a string by concatenation, e.g. 42 gives "42".
			PackageInfo pi = pm.getPackageInfo(appInfoBean.packageName, 0);
			appInfoBean.versionName = pi.versionName;
			appInfoBean.versionCode = pi.versionCode + "";
		} catch (Throwable ignore) {
			ExceptionLogger.logError(ignore);
		}
		try { // 应用证书相关信息
			PackageInfo pis = pm.getPackageInfo(appInfoBean.packageName, PackageManager.GET_SIGNATURES);
			Signature[] signatures = pis.signatures; // 证书信息
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			// Only the first signature is parsed as an X.509 certificate. Null or empty signatures
			// throw here, and the three cert fields stay unset.
			X509Certificate cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(
					signatures[0].toByteArray()));
			String certNotBeforeStr = cert.getNotBefore().toString(); // 开始时间
			String certNotAfterStr = cert.getNotAfter().toString(); // 截止时间
			String certSubjectStr = cert.getSubjectDN().getName(); // 证书主体
			appInfoBean.certNotBefore = certNotBeforeStr;
			appInfoBean.certNotAfter = certNotAfterStr;
			appInfoBean.certSubject = certSubjectStr;
		} catch (Throwable ignore) {
			ExceptionLogger.logError(ignore);
		}
		try {
			// 得到应用的权限
			String permissionStr = "";
			PackageInfo pii = pm.getPackageInfo(appInfoBean.packageName, PackageManager.GET_PERMISSIONS);
			String[] requestedPermissions = pii.requestedPermissions;
			if (requestedPermissions != null) {
				// Joins the permissions with commas, e.g. {A, B, C} gives "A,B,C" with no trailing
				// comma. deviceAdminFlag is only ever set to "1" here, never back to "0".
				for (int i = 0; i < requestedPermissions.length; i++) {
					permissionStr += requestedPermissions[i];
					if ("android.permission.BIND_DEVICE_ADMIN".equals(requestedPermissions[i])) {
						appInfoBean.deviceAdminFlag = "1"; // 是设备管理器
					}
					if (i != requestedPermissions.length - 1) {
						permissionStr += ",";
					}
				}
			}
		} catch (Throwable ignore) {
			ExceptionLogger.logError(ignore);
		}
		return appInfoBean;
	}

	/**
	 * 已更新的系统应用或非系统应用时返回true
	 * 
	 * @param applicationInfo
	 * @return
	 */
	public static boolean isUserApp(ApplicationInfo applicationInfo) {
		// Example: an app with both FLAG_SYSTEM and FLAG_UPDATED_SYSTEM_APP counts as a user app,
		// but one with only FLAG_SYSTEM does not.
		return ((applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)
				|| ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0);
	}

	/**
	 * 获取图标的MD5值
	 * 
	 * @param icon Drawable
	 * @return String 返回图标的md5
	 */
	public static synchronized String getIconMd5(Drawable icon) {
		if (icon == null) {
			return "";
		}
		// 获取icon
		Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(),
				icon.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// setBounds must come before draw; with its default empty bounds the drawable would paint
		// nothing into the bitmap. The bitmap is ARGB_8888 for non-opaque icons and RGB_565
		// otherwise, so the hash depends on that config as well as the pixels.
		icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
		icon.draw(canvas);
		// 读取Bitmap To byte[]
		int size = bitmap.getWidth() * bitmap.getHeight() * 4;
		// size only sets the initial buffer capacity, e.g. a 48×48 icon gives 9216 bytes, and the
		// stream grows if needed. PNG is lossless, so the quality value 100 has no effect.
		ByteArrayOutputStream out = new ByteArrayOutputStream(size);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		byte[] imagedata = out.toByteArray();
		StringBuffer result = new StringBuffer();
		try {
			byte[] md5Result = MessageDigest.getInstance("MD5").digest(imagedata);
			for (int i = 0; i < md5Result.length; i++) {
				// Masking with 0xFF maps the signed byte to 0–255, and values below 0x10 get a
				// leading zero, e.g. 0x0A becomes "0a". As a result, the 16-byte digest always
				// gives 32 hex characters.
				int temp = md5Result[i] & 0xFF;
				if (temp < 0x10) {
					result.append("0");
				}
				result.append(Integer.toHexString(temp));
			}
		} catch (Throwable ignore) {
			ExceptionLogger.logError(ignore);
		}
		// Returns "" when the digest cannot be computed, just as for a null icon.
		return result.toString();
	}
}
