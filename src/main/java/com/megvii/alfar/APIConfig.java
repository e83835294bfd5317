/*
 * Holds the backend address, the H5 address and host, and reads boolean switches from system
 * properties. A single lazily built instance reads baseUrl, webBaseUrl and webHost once, with one
 * trailing slash removed from each. setBaseUrl swaps in a fresh instance, so a caller that kept
 * the old one still sees the old addresses. The flag methods read their property on every call and
 * cache nothing. latitude and longitude are shared mutable strings kept apart from the instance.
 */
package com.megvii.alfar;

/**
 * 运行环境：后端地址、H5 地址与开关。
 * 地址取自系统属性 alfar.baseUrl（后端）、alfar.webBaseUrl（H5，缺省同后端）、alfar.webHost（缺省同 H5），
 * 开关取自 alfar.debug、alfar.reviewMode 等布尔属性，缺省为 false。
 */
public class APIConfig {
    /**
     * RetrofitFactory copies these into its cached client info only when that info is rebuilt, so
     * a later change shows up only after refreshClientInfo.
     */
    public static String latitude = "";
    public static String longitude = "";

    private static APIConfig instance;

    private final String env;
    private final String baseUrl;
    private final String webBaseUrl;
    private final String webHost;

    private APIConfig(String baseUrl) {
        // env falls back to "release" when alfar.env is unset.
        this.env = System.getProperty("alfar.env", "release");
        this.baseUrl = trim(baseUrl);
        // webBaseUrl falls back to the already trimmed baseUrl, and webHost falls back to the
        // trimmed webBaseUrl, so with neither property set all three are equal.
        this.webBaseUrl = trim(System.getProperty("alfar.webBaseUrl", this.baseUrl));
        this.webHost = trim(System.getProperty("alfar.webHost", this.webBaseUrl));
    }

    public static synchronized APIConfig getInstance() {
        if (instance == null) {
            instance = new APIConfig(System.getProperty("alfar.baseUrl", "http://localhost:8080"));
        }
        return instance;
    }

    /** 指向另一个后端，例如测试启动的服务。 */
    public static synchronized void setBaseUrl(String baseUrl) {
        // A new instance re-reads env and the web properties, and webBaseUrl follows the new base
        // unless alfar.webBaseUrl is set.
        instance = new APIConfig(baseUrl);
    }

    private static String trim(String url) {
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public String getEnv() {
        return env;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getWebBaseUrl() {
        return webBaseUrl;
    }

    public String getWebHost() {
        return webHost;
    }

    /** 图形验证码地址，按手机号取；带上时间，每次取到新图。 */
    public String buildUrl(String mobile) {
        // t is the current time in milliseconds, so each call yields a different URL and a cached
        // image is not reused.
        return baseUrl + "/api/captcha?mobile=" + mobile + "&t=" + System.currentTimeMillis();
    }

    public static String getAppAlias() {
        return System.getProperty("alfar.appAlias", "alfar");
    }

    private static boolean flag(String name) {
        // Boolean.getBoolean is true only when the property equals "true", ignoring case; an unset
        // property or any other value gives false.
        return Boolean.getBoolean("alfar." + name);
    }

    public static boolean isDebug() {
        return flag("debug");
    }

    public static boolean isReviewMode() {
        return flag("reviewMode");
    }

    public static boolean isLiteMode() {
        return flag("liteMode");
    }

    public static boolean isLimitedMode() {
        return flag("limitedMode");
    }

    public static boolean isSkipGuide() {
        return flag("skipGuide");
    }

    public static boolean isShareDisabled() {
        return flag("shareDisabled");
    }

    public static boolean isAuthHidden() {
        return flag("authHidden");
    }

    public static boolean isRemoteDisabled() {
        return flag("remoteDisabled");
    }
}
