/*
 * Holds the URL prefix that marks bridge calls and the namespace keys those calls use.
 */
package com.megvii.alfar.ui.common.webview;

/**
 * <p>当前类注释: JS通信相关常量
 */
public interface JsBridgeConst {

    String COMMON_PREFIX = "jsbridge://";

    /** 常用接口 */
    String KEY_COMMON = "common";

    /** 帐户相关 */
    String KEY_ACCOUNT = "account";
}
