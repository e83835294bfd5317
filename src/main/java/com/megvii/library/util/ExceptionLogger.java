/*
 * Both methods have empty bodies, so every message and error passed in is discarded.
 */
package com.megvii.library.util;

/**
 * 异常日志记录器
 */
public class ExceptionLogger {

	public static void logMessage(String msg) {
	}

	public static void logError(Throwable error) {
	}

}
