/*
 * Loads two native libraries when the class initialises and exposes the native encodeContent. A
 * load failure is only logged, and encodeContent then throws UnsatisfiedLinkError.
 */
package com.megvii.library.util;

public class DeltaEncode {

	// 加载native库
	static {
		try {
			System.loadLibrary("MegviiInnerUtils-0.0.2");
			System.loadLibrary("finger");
		} catch (Throwable ignore) {
			ExceptionLogger.logError(ignore);
		}
	}

	/**
	 * 调用native方法对指纹内容进行封装
	 * 
	 * @param content
	 * @return 封装后的指纹
	 */
	public static native String encodeContent(String content);
}
