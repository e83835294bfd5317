package com.megvii.library.util;

/**
 * 上传配置参数
 */
public class UploadConfig {

	/**
	 * 上传方式
	 */
	public static int uploadMode = 1;

	/**
	 * wifi下单轮上传数据量阈值（MB）
	 */
	public static int wifiRunLimitMb = 5;

	/**
	 * wifi下累计上传数据量阈值（MB），跨天重置
	 */
	public static int wifiDailyLimitMb = 50;

	/**
	 * 蜂窝网络下单轮上传数据量阈值（MB）
	 */
	public static int mobileRunLimitMb = 1;

	/**
	 * 蜂窝网络下累计上传数据量阈值（MB），跨天重置
	 */
	public static int mobileDailyLimitMb = 5;

	/**
	 * 每次上传处理文件数量
	 */
	public static int maxFilesPerRun = 100;

	/**
	 * 文件存储过期时间（天）
	 */
	public static int expireDays = 7;

	/**
	 * 为1时，移动网络下不上传第一类数据
	 */
	public static int firstTypeWifiOnly = 1;

	/**
	 * 为1时，移动网络下不上传第二类数据
	 */
	public static int secondTypeWifiOnly = 1;
}
