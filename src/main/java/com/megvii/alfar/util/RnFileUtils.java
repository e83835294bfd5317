/*
 * Stores downloaded zip packages on device storage and unpacks them. downloadPackage streams an
 * HTTP response body into a zip file named from the package's module and version. unzip extracts
 * an archive into a target path and refuses any entry whose canonical path leaves that path. The
 * two directory getters cache their storage paths in static fields on first use. Failures come
 * back as a null file or a false result, not as exceptions.
 */
package com.megvii.alfar.util;

import com.megvii.alfar.app.AlfarApplication;
import com.megvii.alfar.data.model.users.RnUpdateInfo;
import com.megvii.common.util.CameraUtils;
import com.megvii.common.log.Logger;
import com.megvii.common.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.ResponseBody;

public class RnFileUtils {

	public static final String HOME_BUNDLE_PATH = "/home/home.android.jsbundle";

	private static final String TAG = "RnFileUtils";

	private static String zipDir ;
	private static String bundleDir;

	/**
	 * The path is looked up through CameraUtils.getStoragePath under the application, and the
	 * lookup runs again whenever the cached value is blank.
	 */
	public static String getZipDir(){
		if(StringUtil.isBlank(zipDir)){
			zipDir = CameraUtils.getStoragePath(AlfarApplication.getApplication(), "rn/rnzip");
		}
		return zipDir ;
	}

	public static String getBundleDir(){
		if(StringUtil.isBlank(bundleDir)){
			bundleDir = CameraUtils.getStoragePath(AlfarApplication.getApplication(), "rn/rnbundle/rnHomeBundle");
		}
		return bundleDir ;
	}

	public static File downloadPackage(ResponseBody body,RnUpdateInfo rnPkgInfo) {

		File fzip = null;
		try {
			String filename = rnPkgInfo.module + rnPkgInfo.pkgVersion + ".zip";
			File zipDir = new File(getZipDir());
			// The file name is appended straight to the directory string, so getZipDir must return
			// a path that ends in a separator. For example, module "home" with pkgVersion "12"
			// gives "home12.zip".
			fzip = new File(getZipDir() + filename);
			InputStream is = null;
			byte[] buf = new byte[4096];
			int len = 0;
			FileOutputStream fos = null;
			try {
				// OkHttp reports -1 when the length is unknown; the value only feeds the progress
				// log.
				long total = body.contentLength();
				long current = 0;

				if (!zipDir.exists()) {
					zipDir.mkdirs();
				}
				if (!fzip.exists()) {
					fzip.createNewFile();
				}
				is = body.byteStream();
				// FileOutputStream truncates an existing file of the same name, so downloading the
				// same version again overwrites it.
				fos = new FileOutputStream(fzip);
				while ((len = is.read(buf)) != -1) {
					fos.write(buf, 0, len);
					current += len;
					Logger.verbose(TAG, "file download: " + current + " of "+ total);
				}
				fos.flush();

			} catch (IOException e) {

				// A read or write failure returns null at once, and the finally block still runs
				// to close both streams.
				return null;
			} finally {
				// a failing close ends in the outer catch, so no file is returned
				if (is != null)
					is.close();
				if (fos != null)
					fos.close();

			}
		} catch (Exception e) {
			// Other failures, such as a null body or null package info, also end here and yield
			// null.
			fzip = null;
		}

		return fzip;
	}
	/**
	 * 解压缩一个文件
	 *
	 * @param zipFileString
	 *            压缩文件的名字
	 * @param outPathString
	 *            要解压缩路径
	 */
	public static boolean unzip(String zipFileString, String outPathString) {
		// Entries are processed in archive order. The first failure returns false at once, and any
		// files already written stay in place.
		ZipFile zipFile;
		try {
			zipFile = new ZipFile(zipFileString);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		Enumeration<?> zipEntries =  zipFile.entries();
		byte[] buffer = new byte[1024];
		while (zipEntries.hasMoreElements()) {
			ZipEntry entry = (ZipEntry) zipEntries.nextElement();
			if (entry.isDirectory()) {
				// 如果是一个空目录或者是文件夹名则创建该文件夹
				if (!isInsideDir(outPathString, entry.getName())) {
					Logger.e(TAG, "entry outside target dir: " + entry.getName());
					return false;
				}
				String dirstr = outPathString + entry.getName();
				Logger.info(TAG, "dirstr="+dirstr);
				dirstr.trim();
				File f = new File(dirstr);
				f.mkdir();
				continue;
			}else{
				if (!isInsideDir(outPathString, entry.getName())) {
					Logger.e(TAG, "entry outside target dir: " + entry.getName());
					return false;
				}
				// createEntryFile builds the output path and first creates any missing parent
				// directories, so a file entry never needs its directory entry to come earlier.
				File targetFile = createEntryFile(outPathString, entry.getName());
				FileOutputStream out;
				try {
					out = new FileOutputStream(targetFile);
				} catch (FileNotFoundException e) {

					Logger.e(TAG, e.getMessage());
					return false;
				}

				BufferedOutputStream bos = new BufferedOutputStream(out);

				BufferedInputStream bis ;
				try {
					bis = new BufferedInputStream(zipFile.getInputStream(entry));
				} catch (IOException e) {
					Logger.e(TAG, e.getMessage());
					return false;
				}

				try {
					int count;

					// Copies the entry in 1024-byte chunks, reusing one buffer across all entries.
					while ((count = bis.read(buffer, 0, 1024)) != -1) {
						bos.write(buffer, 0, count);
					}
				} catch (IOException e) {
					Logger.e(TAG, e.getMessage());
					return false;
				} finally {
					// Closing the buffered output flushes it. A failure while closing any stream
					// fails the whole extraction.
					try {
						bis.close();
						bos.close();
						out.close();
					} catch (Exception e) {
						Logger.e(TAG, e.getMessage());
						return false;
					}
				}



			}

		}
		try {
			zipFile.close();
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
			return false;
		}
		return true;
	}


	/**
	 * Canonicalizes the base, and the base joined with the entry name after backslashes are turned
	 * into slashes. The entry is accepted only if it equals the base or starts with the base plus
	 * a separator. For example, base /data/rn with "../x" resolves to /data/x and is refused,
	 * while "a/b" resolves to /data/rn/a/b and passes. The separator check keeps a sibling such as
	 * /data/rn2 from matching. An IOException counts as outside.
	 */
	private static boolean isInsideDir(String baseDir, String entryName) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String path = new File(baseDir, entryName.replace("\\", "/")).getCanonicalPath();
			return path.equals(base) || path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			Logger.e(TAG, e.getMessage());
			return false;
		}
	}

	/**
	 * Splits the name on slashes and nests every part except the last as directories under
	 * baseDir, creating them with mkdirs if absent. The last part becomes the file name. For
	 * example, "img/a/x.png" creates img/a and returns baseDir/img/a/x.png. A name without slashes
	 * lands directly in baseDir.
	 */
	private static File createEntryFile(String baseDir, String absFileName) {
		 Logger.info(TAG, "baseDir=" + baseDir+"------absFileName="+absFileName);

		 absFileName = absFileName.replace("\\", "/");
		
		 Logger.info(TAG, "absFileName=" + absFileName);
		 String[] dirs = absFileName.split("/");
		 // 目前文件根目录
		 String dirstr = baseDir;

		 File ret = new File(dirstr);
		 // 以"/"获取文件目录
		 Logger.info(TAG, "dirs=" +dirs);
		 if (dirs.length > 1) {
			 // 遍历zip文件内的所有文件目录,并且在每层文件目录下创建文件的文件目录
			 for (int i = 0; i < dirs.length - 1; i++) {
				 dirstr = dirs[i];
				 ret = new File(ret, dirstr);
			 }
			 if (!ret.exists())
				 ret.mkdirs();
			 // 获取文件名放入dirstr中
			 dirstr = dirs[dirs.length - 1];
			 ret = new File(ret, dirstr);

		 }else{
			 ret = new File(ret, absFileName);
		 }
		return ret;
	 }

	 }
