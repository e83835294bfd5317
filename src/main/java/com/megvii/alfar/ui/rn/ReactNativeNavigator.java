/*
 * Static entry points that JavaScript calls to open native screens through IntentRouter. Each
 * method, apart from the early return in openWeb, sets Constant.isFromReactNative before routing.
 * Several also pass a page label, either fixed or a fixed prefix joined by "-" to the given title
 * or name.
 */
package com.megvii.alfar.ui.rn;

import android.content.Context;

import com.megvii.alfar.Constant;
import com.megvii.alfar.util.IntentRouter;
import com.megvii.common.util.StringUtil;

import java.net.URLDecoder;

/**
 * Description: 交给RN调用native能力的selector
 */
public class ReactNativeNavigator {


    /**
     * 类型 跳转内容 标题
     */
    public static void openLabel(Context mContext, String type, String linkedItemIdentifier, String title) {
        String appPage = "首页-金刚位" + "-" + title;
        Constant.isFromReactNative = true;
        IntentRouter.jumpTo(mContext, type, linkedItemIdentifier, title,appPage,"");
    }
    /**
     * 最低金额 最高金额 最短期限 最长期限
     */
    public static void openFilteredLoans(Context mContext, String fromAmount, String toAmount, String fromPeriod, String toPeriod) {
        Constant.isFromReactNative = true;
        // The title is the amount followed by a fixed suffix, so fromAmount "500" gives "500元贷款".
        IntentRouter.openLoanFiltered(mContext, fromAmount + "元贷款", fromAmount, toAmount, fromPeriod, toPeriod, "首页-马上提现");
    }

    /**
     * 主题ID 主题名称
     */
    public static void openTheme(Context mContext, String themeId, String themeName) {
        String appPage = "首页-主题" + "-" + themeName;
        Constant.isFromReactNative = true;
        // themeId must be a decimal integer string; anything else, such as "" or "12a", throws
        // NumberFormatException.
        IntentRouter.openLoanCategory(mContext, Integer.parseInt(themeId), themeName, appPage);
    }

    /**
     * loanId 跳转详情
     */
    public static void openLoanDetail(Context mContext, String loanId, String labelName) {
        Constant.isFromReactNative = true;
        IntentRouter.openLoanDetail(mContext, null, loanId, "首页-产品推荐");
    }

    /**
     * 类型 跳转内容url 轮播图名称
     */
    public static void openBanner(Context mContext, String type, String url, String labelName) {
        String appPage = "首页-轮播图" + "-" + labelName;
        Constant.isFromReactNative = true;
        IntentRouter.jumpByLinkType(mContext, type, url, appPage);
    }

    /**
     * url 是否显示标题
     * 用于跳转web页面
     */
    public static void openWeb(Context mContext, String url, String needTitle) {
        // A blank url returns before the flag is set, so nothing opens.
        if (StringUtil.isBlank(url)){
            return;
        }
        // Percent-escapes and '+' are decoded, so "a%2Fb+c" becomes "a/b c".
        String mUrl = URLDecoder.decode(url);
        Constant.isFromReactNative = true;
        // The title bar is shown when needTitle is blank or equal to "true"; any other value, such
        // as "false", hides it.
        if (StringUtil.isBlank(needTitle)
                || StringUtil.equals(needTitle, "true")) {
            IntentRouter.openWebWithTitleFlag(mContext, mUrl, true);
        } else {
            IntentRouter.openWebWithTitleFlag(mContext, mUrl, false);
        }
    }

    /**
     * 类型 跳转内容
     * 根据类型跳转到不同的页面
     */
    public static void openByLinkType(Context mContext, String linkType, String linkContext) {
        Constant.isFromReactNative = true;
        IntentRouter.jumpByLinkType(mContext, linkType, linkContext,"other");
    }

}
