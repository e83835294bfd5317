/*
 * Central navigation helper: static methods build Intents for the app's screens, web pages and
 * system apps, fill in extras, and either start the Intent or hand it back. Most builders read two
 * one-shot static switches in Constant: needNewTaskFlag adds FLAG_ACTIVITY_NEW_TASK and
 * onlyBuildIntent suppresses startActivity. Each builder that reads a switch resets it to false,
 * so a caller sets it just before the one call it should affect. jumpTo and buildJumpPendingIntent
 * dispatch the same link-type strings: jumpTo launches screens at once, while
 * buildJumpPendingIntent turns onlyBuildIntent on and wraps the collected Intents in
 * PendingIntents. Several destinations check AccountManager login state and otherwise fall back to
 * openLoginWithSource with a source tag for analytics.
 */
package com.megvii.alfar.util;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;

import com.megvii.alfar.APIConfig;
import com.megvii.alfar.Constant;
import com.megvii.alfar.R;
import com.megvii.alfar.analytics.Analytics;
import com.megvii.alfar.core.AccountManager;
import com.megvii.alfar.core.UserModelHelper;
import com.megvii.alfar.data.CreditRepository;
import com.megvii.alfar.data.model.DuibaEntity;
import com.megvii.alfar.data.model.loan.Loan;
import com.megvii.alfar.data.model.loan.LoanPeriodData;
import com.megvii.alfar.data.model.users.AccountInfo;
import com.megvii.alfar.ui.authentication.AuthInformationActivity;
import com.megvii.alfar.ui.coins.CoinDetailsActivity;
import com.megvii.alfar.ui.coins.CoinTaskActivity;
import com.megvii.alfar.ui.common.WebActivity;
import com.megvii.alfar.ui.common.webview.sonic.WebViewSonicActivity;
import com.megvii.alfar.ui.credit.CreditActivity;
import com.megvii.alfar.ui.credit.OpenCreditEvent;
import com.megvii.alfar.ui.credit.DuibaPresenter;
import com.megvii.alfar.ui.credit.DuibaView;
import com.megvii.alfar.ui.identify.FildeActivity;
import com.megvii.alfar.ui.identify.IdCardInfoActivity;
import com.megvii.alfar.ui.identify.SuccessActivity;
import com.megvii.alfar.ui.identify.UploadIdCardActivity;
import com.megvii.alfar.ui.loan.LoanActivity;
import com.megvii.alfar.ui.loan.detail.LoanDetailActivity;
import com.megvii.alfar.ui.loan.detail.LoanDetailTextActivity;
import com.megvii.alfar.ui.login.LoginActivity;
import com.megvii.alfar.ui.login.SignUpActivity;
import com.megvii.alfar.ui.main.MainActivity;
import com.megvii.alfar.ui.me.baseinfo.BaseInfoActivity;
import com.megvii.alfar.ui.setting.AboutUsActivity;
import com.megvii.alfar.ui.setting.PhoneInfoActivity;
import com.megvii.alfar.ui.setting.SettingsActivity;
import com.megvii.alfar.ui.splash.SplashActivity;
import com.megvii.alfar.ui.user.UserProfileActivity;
import com.megvii.alfar.ui.user.nickname.UpdateNickNameActivity;
import com.megvii.alfar.ui.user.password.ChangePasswordActivity;
import com.megvii.alfar.ui.user.password.ForgetPasswordActivity;
import com.megvii.alfar.ui.user.password.VerifyCodeActivity;
import com.megvii.common.util.AppInfoUtils;
import com.megvii.common.log.Logger;
import com.megvii.common.util.PermissionHelper;
import com.megvii.common.util.StringUtil;
import com.megvii.common.util.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 路由中心
 */

public class IntentRouter {
    /**
     * Auth page URL assembled by the last openAuthStatus call and kept statically between calls;
     * inside resolveJumpIntent the webUrl parameter shadows it.
     */
    private static String webUrl = "";
    /**
     * Mobile number taken from the account by the latest openAuthStatus call. It is reset to empty
     * at the start of each such call, so a missing account leaves no phone in the URL.
     */
    private static String userPhone = "";
    /**
     * Intent produced by the latest buildJumpPendingIntent branch that assigns it;
     * package-visible, and left untouched by the OPEN_APP and unknown branches.
     */
    static Intent lastIntent = null;
    
    //上传身份证
    public static Intent openUploadIdCard(Context mCon, String from) {
        // A null context returns null with no side effects, so callers wrapping the result in a
        // PendingIntent must expect null.
        if (mCon == null) return null;
        Intent intent = new Intent(mCon, UploadIdCardActivity.class);
        intent.putExtra("from", from);
        // One-shot switch, consumed here so only this launch gets NEW_TASK. That flag is what lets
        // a non-Activity context such as a service or receiver start an Activity.
        if (Constant.needNewTaskFlag) {
            Constant.needNewTaskFlag = false;
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // When a caller such as buildJumpPendingIntent asked for build-only, the switch is cleared
        // and the Intent comes back unstarted; otherwise it is started and still returned.
        if (Constant.onlyBuildIntent) {
            Constant.onlyBuildIntent = false;
        } else {
            mCon.startActivity(intent);
        }
        return intent;
    }
    
    //打开身份证信息确认
    public static void openIdCardInfo(Context mCon, String mName, String mCode, String authKey, String timestamps, String from) {
        // All five values go through as string extras keyed by their parameter names; the
        // receiving screen reads them back by those keys, so renaming a key here breaks it.
        if (mCon == null) return;
        Intent intent = new Intent(mCon, IdCardInfoActivity.class);
        intent.putExtra("mName", mName);
        intent.putExtra("mCode" , mCode);
        intent.putExtra("authKey" , authKey );
        intent.putExtra("timestamps" , timestamps );
        intent.putExtra("from", from);
        mCon.startActivity(intent);
    }
    
    /**
     * Starts FildeActivity with only the caller's source tag; no login check and neither one-shot
     * switch is read.
     */
    public static void openFilde(Context mCon, String from) {
        if (mCon == null) return;
        Intent intent = new Intent(mCon, FildeActivity.class);
        intent.putExtra("from", from);
        mCon.startActivity(intent);
    }

    //携带来源的成功界面
    public static void openSuccessFrom(Context mCon, String from) {
        // Same target as openSuccessWithName but only the from extra is set, so the screen gets no
        // name or code.
        if (mCon == null) return;
        Intent intent = new Intent(mCon, SuccessActivity.class);
        intent.putExtra("from", from);
        mCon.startActivity(intent);
    }
    
    //携带姓名和身份证的成功载入
    public static void openSuccessWithName(Context mCon, String name, String code, String from) {
        // Same target as openSuccessFrom, with name and code extras added.
        if (mCon == null) return;
        Intent intent = new Intent(mCon, SuccessActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("code", code);
        intent.putExtra("from", from);
        mCon.startActivity(intent);
    }

    //登录注册
    public static Intent openLoginWithSource(Context mCon, String loginSource, String entryName) {
        // Analytics run before the null-context check, so an event is tracked even when no screen
        // can open. entryName is recorded only together with a non-blank loginSource, and a blank
        // loginSource sends no event at all.
        Map<String, String> map = new HashMap<>();
        if (StringUtil.isNotBlank(loginSource)) {
            map.put("登录来源", loginSource);
            if (StringUtil.isNotBlank(entryName)) {
                map.put("入口名称", entryName);
            }
            Analytics.trackEvent("page::loginPage::main", map);
        }
        if (mCon == null) return null;
        Intent intent = new Intent(mCon, LoginActivity.class);
        if (Constant.needNewTaskFlag) {
            Constant.needNewTaskFlag = false;
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (Constant.onlyBuildIntent) {
            Constant.onlyBuildIntent = false;
        } else {
            mCon.startActivity(intent);
        }
        // Runs even in build-only mode. For a non-Activity context the cast throws, and the
        // exception is printed and ignored, so the slide-in animation is simply skipped.
        try {
            ((Activity)mCon).overridePendingTransition(R.anim.activity_enter, R.anim.activity_anim_no);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * Always adds NEW_TASK and ignores both one-shot switches, so it can start login from any
     * context.
     */
    public static void openLoginCleared(Context mCon) {
        if (mCon == null) return;
        Intent intent = new Intent(mCon, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mCon.startActivity(intent);
    }

    /**
     * Plain launch with no extras, no login check and no switches, like the other one-line openers
     * below.
     */
    public static void openUserProfile(Context mCon) {
        if (mCon == null) return;
        mCon.startActivity(new Intent(mCon, UserProfileActivity.class));
    }

    public static void openSettings(Context mCon) {
        if (mCon == null) return;
        mCon.startActivity(new Intent(mCon, SettingsActivity.class));
    }

    public static void openVerifyCode(Context mCon) {
        if (mCon == null) return;
        mCon.startActivity(new Intent(mCon, VerifyCodeActivity.class));
    }

    /**
     * type is always added, even when null. phone is added only when non-null, so otherwise the
     * receiver finds no phone key.
     */
    public static void openChangePassword(Context mCon, String vercode,String phone,String type) {
        if (mCon == null) return;
        Intent intent = new Intent(mCon, ChangePasswordActivity.class);
        intent.putExtra("vercode", vercode);
            intent.putExtra("type", type);
        if (phone != null) {
            intent.putExtra("phone", phone);
        }
        mCon.startActivity(intent);
    }

    /**
     * Needs an Activity because it uses startActivityForResult; code is the request code later
     * delivered to mCon's onActivityResult. area is added only when non-blank, and is_show_title
     * is fixed to true.
     */
    public static Intent openWebViewSonic(Activity mCon, int code, String url, String title, String from, String area) {
        if (mCon == null) return null;
        Intent intent = new Intent(mCon, WebViewSonicActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("is_show_title", true);
        intent.putExtra("from", from);
        if (StringUtil.isNotBlank(area)) {
            intent.putExtra("area", area);
        }
        if (Constant.needNewTaskFlag) {
            Constant.needNewTaskFlag = false;
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (Constant.onlyBuildIntent) {
            Constant.onlyBuildIntent = false;
        } else {
            mCon.startActivityForResult(intent, code);
        }
        return intent;

    }

    /**
     * This method and the next three all delegate to openWebActivity and differ only in the
     * defaults for title, title visibility and pushValue.
     */
    public static Intent openWebWithTitle(Context mCon, String url, String title) {
        if (mCon == null) return null;
        return IntentRouter.openWebActivity(mCon, url, title, true, "");
    }

    /**
     * pushValue is passed through unchanged as the web screen's pushValue extra.
     */
    public static Intent openWebWithPushValue(Context mCon, String url, String title, String pushValue) {
        if (mCon == null) return null;
        return IntentRouter.openWebActivity(mCon, url, title, true, pushValue);
    }

    /**
     * Empty title with the title bar shown.
     */
    public static Intent openWebSimple(Context mCon, String url) {
        if (mCon == null) return null;
        return IntentRouter.openWebActivity(mCon, url, "", true, "");
    }

    /**
     * Empty title with the caller choosing whether the title bar shows; jumpTo uses false for
     * product links.
     */
    public static Intent openWebWithTitleFlag(Context mCon, String url, boolean showTitle) {
        if (mCon == null) return null;
        return IntentRouter.openWebActivity(mCon, url, "", showTitle, "");
    }

    /**
     * url must be non-null because it is trimmed before use; for example, " /page " is stored as
     * "/page". pushValue is always added, as an empty string when a caller has none.
     */
    public static Intent openWebActivity(Context mCon, String url, String title, boolean is_show_title, String pushValue) {
        if (mCon == null) return null;
        Intent intent = new Intent(mCon, WebActivity.class);
        intent.putExtra("url", url.trim());
        intent.putExtra("title", title);
        intent.putExtra("is_show_title", is_show_title);
        intent.putExtra("pushValue", pushValue);
        if (Constant.needNewTaskFlag) {
            Constant.needNewTaskFlag = false;
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (Constant.onlyBuildIntent) {
            Constant.onlyBuildIntent = false;
        } else {
            mCon.startActivity(intent);
        }
        return intent;
    }

    /**
     * Same extras as openWebActivity with the title shown and an empty pushValue, plus
     * is_show_refresh.
     */
    public static Intent openWebWithRefresh(Context mCon, String url, String title, boolean is_refresh) {
        if (mCon == null) return null;
        Intent intent = new Intent(mCon, WebActivity.class);
        intent.putExtra("url", url.trim());
        intent.putExtra("title", title);
        intent.putExtra("is_show_title", true);
        intent.putExtra("pushValue", "");
        intent.putExtra("is_show_refresh", is_refresh);
        if (Constant.needNewTaskFlag) {
            Constant.needNewTaskFlag = false;
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (Constant.onlyBuildIntent) {
            Constant.onlyBuildIntent = false;
        } else {
            mCon.startActivity(intent);
        }
        return intent;
    }

    public static void openAboutUs(Context mCon) {
        if (mCon == null) return;
        mCon.startActivity(new Intent(mCon, AboutUsActivity.class));
    }

    /**
     * Opens the store listing for this app's own package through a market URI. NEW_TASK lets it
     * run from any context. When no store app exists, ActivityNotFoundException is printed and
     * swallowed.
     */
    public static void openMarket(Context mCon) {
        if (mCon == null) return;
        try {
            Uri uri = Uri.parse("market://details?id=" + mCon.getPackageName());
            Intent intentMarket = new Intent(Intent.ACTION_VIEW, uri);
            intentMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCon.startActivity(intentMarket);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openPhoneInfo(Context mCon) {
        if (mCon == null) return;
        mCon.startActivity(new Intent(mCon, PhoneInfoActivity.class));
    }

    public static void openMain(Context mCon) {
        if (mCon == null) return;
        mCon.startActivity(new Intent(mCon, MainActivity.class));
    }

    public static void openSignUp(Context mCon) {
        if (mCon == null) return;
        mCon.startActivity(new Intent(mCon, SignUpActivity.class));
    }

    public static void openForgetPassword(Context mCon) {
        if (mCon == null) return;
        mCon.startActivity(new Intent(mCon, ForgetPasswordActivity.class));
    }

    public static void openSplash(Context mCon) {
        if (mCon == null) return;
        mCon.startActivity(new Intent(mCon, SplashActivity.class));
    }

    public static void openUpdateNickName(Context mCon) {
        if (mCon == null) return;
        mCon.startActivity(new Intent(mCon, UpdateNickNameActivity.class));
    }

    /**
     * A logged-out user gets the login screen tagged with a check-in source, and that login Intent
     * is returned. A PendingIntent built from the result then opens login, not CreditActivity, and
     * openLoginWithSource consumes the switches.
     */
    public static Intent openCredit(Context mCon) {
        if (mCon == null) return null;
        if (AccountManager.getInstance().isLogined()) {
            Intent intent = new Intent(mCon, CreditActivity.class);
            if (Constant.needNewTaskFlag) {
                Constant.needNewTaskFlag = false;
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            if (Constant.onlyBuildIntent) {
                Constant.onlyBuildIntent = false;
            } else {
                mCon.startActivity(intent);
            }

            return intent;
        } else {
            return IntentRouter.openLoginWithSource(mCon, "首页签到", "");
        }
    }

    /**
     * loan may be null when only productId is known, as in the PRODUCT_DETAIL link branches. Both
     * extras are put regardless, so the screen receives null for the missing one.
     */
    public static Intent openLoanDetail(Context mCon, @Nullable Loan loan, @Nullable String productId, String from) {
        if (mCon == null) return null;
        Intent intent = new Intent(mCon, LoanDetailActivity.class);

        intent.putExtra("loanData", loan);
        intent.putExtra("productId", productId);
        intent.putExtra("from", from);

        if (Constant.needNewTaskFlag) {
            Constant.needNewTaskFlag = false;
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (Constant.onlyBuildIntent) {
            Constant.onlyBuildIntent = false;
        } else {
            mCon.startActivity(intent);
        }
        return intent;
    }

    /**
     * Forwards values the caller already computed: interest and charge as doubles, amount as int,
     * and both repayment strings unchanged.
     */
    public static void openLoanDetailText(Context mCon, Loan mLoan, double interest, double charge,
                                          int amount, LoanPeriodData mCurrentPeriodData, String mRepay, String totalRepayment) {
        if (mCon == null) return;
        Intent intent = new Intent(mCon, LoanDetailTextActivity.class);
        intent.putExtra("loanData", mLoan);
        intent.putExtra("interest",interest);
        intent.putExtra("charge",charge);
        intent.putExtra("amount", amount);
        intent.putExtra("mCurrentPeriod", mCurrentPeriodData);
        intent.putExtra("monthRepayment", mRepay);
        intent.putExtra("manyRepayment",totalRepayment);
        mCon.startActivity(intent);
    }

    /**
     * credit is passed as a string extra; no login check is made.
     */
    public static void openCoinDetails(Context mCon,String credit) {
        if (mCon == null) return;
        Intent intent = new Intent(mCon, CoinDetailsActivity.class);
        intent.putExtra("credit",credit);
        mCon.startActivity(intent);
    }

    //用户认证

    public static Intent openBaseInfo(Context mCon, String from) {
        // Same login gate as openCredit: when logged out, the returned Intent is the login one
        // built under a fixed source tag.
        if (mCon == null) return null;
        if (AccountManager.getInstance().isLogined()) {
            Intent intent = new Intent(mCon, BaseInfoActivity.class);
            intent.putExtra("from", from);
            if (Constant.needNewTaskFlag) {
                Constant.needNewTaskFlag = false;
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (Constant.onlyBuildIntent) {
                Constant.onlyBuildIntent = false;
            } else {
                mCon.startActivity(intent);
            }
            return intent;
        } else {
            return IntentRouter.openLoginWithSource(mCon, "我的页面基本信息认证", "");
        }
    }

    /**
     * Marked deprecated; unlike openAuthMaterial it does no login check.
     */
    @Deprecated
    public static void openAuthInformation(Context mCon) {
        if (mCon == null) return;
        mCon.startActivity(new Intent(mCon, AuthInformationActivity.class));
    }

    /**
     * A null authType returns silently. For a logged-in user, IDCARD_AUTH goes to the success
     * screen only when the loan was rejected and rejectedCount is at least 2 (count 2 gives
     * success, count 1 gives upload), INFO_AUTH goes to base info, and any other type shows a
     * toast. A logged-out user goes to login tagged with the auth type.
     */
    public static void openAuthMaterial(Context mCon, String authType, boolean rejectedLoan, int rejectedCount, String from) {
        if (mCon == null || (authType == null)) return;
        if (AccountManager.getInstance().isLogined()) {
            if (authType.equals("IDCARD_AUTH")) {
                if (rejectedLoan && rejectedCount >= 2) {
                    openSuccessFrom(mCon, from);
                } else {
                    openUploadIdCard(mCon, from);
                }

            } else if (authType.equals("INFO_AUTH")) {
                openBaseInfo(mCon, from);
            } else {
                ToastUtil.showShortToast(mCon, "认证材料错误");
            }
        } else {
            IntentRouter.openLoginWithSource(mCon, "我的页面" + authType, "");
        }
    }

    /**
     * Builds the auth URL by plain concatenation: authUrl "/a", status "NO_AUTH" and phone "123"
     * give "/a?authStatus=NO_AUTH&phone=123", and the phone part is dropped when the account or
     * number is blank. The result is stored in the static webUrl and opened only for the three
     * known types.
     */
    public static void openAuthStatus(Context mCon, final String authType, String authUrl, String authStatus, String authResult) {
        if (mCon == null || (authType == null)) return;
        if (AccountManager.getInstance().isLogined()) {
            AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
            userPhone = "";
            if (accountInfo != null) {
                userPhone = accountInfo.user.mobileNumber;
            }

            if (StringUtil.isNotBlank(userPhone)) {
                webUrl = authUrl+"?"+"authStatus="+authStatus+"&"+"phone="+userPhone;
            } else {
                webUrl = authUrl+"?"+"authStatus="+authStatus;
            }
            // The bank-card type also requires real-name identification; without it no page opens
            // and no analytics are sent.
            if ("BR_BANK_CARD".equals(authType) ) {
                if (UserModelHelper.isIndentified()) {
                    openWebSimple(mCon, webUrl);
                    // gotoAuth and showAuth depend on the status, while the authStatus event is
                    // sent for every status with the auth type in its map.
                    if (StringUtil.isEqual(authStatus, "NO_AUTH")) {
                        Analytics.trackEvent("Auth::bankAuth::gotoAuth");
                    } else if(StringUtil.isEqual(authStatus, "AUTH_SUCCESS")){
                        Analytics.trackEvent("Auth::bankAuth::showAuth");
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("状态", authType);
                    Analytics.trackEvent("Auth::bankAuth::authStatus", map);
                } else {
                    ToastUtil.showShortToast(mCon, "请完成实名认证");
                }
            } else if ("JD_AUTH".equals(authType)) {
                // JD_AUTH and CC_AUTH skip the identification check and otherwise mirror the bank
                // branch under their own event prefixes.
                openWebSimple(mCon, webUrl);
                if (StringUtil.isEqual(authStatus, "NO_AUTH")) {
                    Analytics.trackEvent("Auth::jdAuth::gotoAuth");
                } else if(StringUtil.isEqual(authStatus, "AUTH_SUCCESS")){
                    Analytics.trackEvent("Auth::jdAuth::showAuth");
                }
                Map<String, String> map = new HashMap<>();
                map.put("状态", authType);
                Analytics.trackEvent("Auth::jdAuth::authStatus", map);
            } else if ("CC_AUTH".equals(authType)) {
                openWebSimple(mCon, webUrl);
                if (StringUtil.isEqual(authStatus, "NO_AUTH")) {
                    Analytics.trackEvent("Auth::telAuth::gotoAuth");
                } else if(StringUtil.isEqual(authStatus, "AUTH_SUCCESS")){
                    Analytics.trackEvent("Auth::telAuth::showAuth");
                }
                Map<String, String> map = new HashMap<>();
                map.put("状态", authType);
                Analytics.trackEvent("Auth::telAuth::authStatus", map);
            }
            // Logged for every logged-in call, including unknown types whose URL was built but
            // never opened.
            Logger.log("webviewUrl====="+webUrl);
        } else {
            IntentRouter.openLoginWithSource(mCon, "我的页面" + authType + "入口", "");
        }
    }

    /**
     * Login-gated like openCredit, falling back to login tagged with the coin-earning source.
     */
    public static Intent openCoinTask(Context mCon) {
        if (mCon == null) return null;
        if (AccountManager.getInstance().isLogined()) {
            Intent intent = new Intent(mCon, CoinTaskActivity.class);
            if (Constant.needNewTaskFlag) {
                Constant.needNewTaskFlag = false;
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (Constant.onlyBuildIntent) {
                Constant.onlyBuildIntent = false;
            } else {
                mCon.startActivity(intent);
            }
            return intent;
        } else {
            return IntentRouter.openLoginWithSource(mCon, "赚精灵币", "");
        }
    }
    //借款相关

    public static Intent openLoanList(Context mCon, String title, String from) {
        // One of four entry points to LoanActivity; they differ only in which filter extras they
        // add, and this one adds just title and from.
        if (mCon == null) return null;
        Intent intent = new Intent(mCon, LoanActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("from", from);
        if (Constant.needNewTaskFlag) {
            Constant.needNewTaskFlag = false;
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (Constant.onlyBuildIntent) {
            Constant.onlyBuildIntent = false;
        } else {
            mCon.startActivity(intent);
        }
        return intent;
    }

    public static void openLoanCategory(Context mCon, int categoryId, String title, String from) {
        if (mCon == null) return;
        Intent intent = new Intent(mCon, LoanActivity.class);
        // categoryId is sent as a String, so 7 becomes "7". The method honours onlyBuildIntent but
        // returns nothing, so it cannot feed a PendingIntent.
        intent.putExtra("categoryId", String.valueOf(categoryId));
        intent.putExtra("title", title);
        intent.putExtra("from", from);
        if (Constant.needNewTaskFlag) {
            Constant.needNewTaskFlag = false;
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (Constant.onlyBuildIntent) {
            Constant.onlyBuildIntent = false;
        } else {
            mCon.startActivity(intent);
        }
    }

    public static Intent openLoanByTags(Context mCon, String tags, String title, String from) {
        if (mCon == null) return null;
        Intent intent = new Intent(mCon, LoanActivity.class);
        // The tag query string is passed unparsed; jumpTo and buildJumpPendingIntent feed linkUrl
        // straight into it.
        intent.putExtra("tags", tags);
        intent.putExtra("title", title);
        intent.putExtra("from", from);
        if (Constant.needNewTaskFlag) {
            Constant.needNewTaskFlag = false;
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (Constant.onlyBuildIntent) {
            Constant.onlyBuildIntent = false;
        } else {
            mCon.startActivity(intent);
        }
        return intent;
    }

    /**
     * Reads needNewTaskFlag but not onlyBuildIntent, so it always starts the screen, and a
     * build-only request set before it stays set.
     */
    public static void openLoanFiltered(Context mCon, String title, String fromAmount, String toAmount, String fromPeriod, String toPeriod, String from) {
        if (mCon == null) return;
        Intent intent = new Intent(mCon, LoanActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("fromAmount", fromAmount);
        intent.putExtra("toAmount", toAmount);
        intent.putExtra("fromPeriod", fromPeriod);
        intent.putExtra("toPeriod", toPeriod);
        intent.putExtra("from", from);
        if (Constant.needNewTaskFlag) {
            Constant.needNewTaskFlag = false;
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mCon.startActivity(intent);
    }

    /**
     * Maps a response code to a screen. A blank nativeCode counts as NATIVE, which is how both
     * link dispatchers call it with null. Under NATIVE, 100001 opens the loan list, 100002 ID
     * upload, 100003 base info, 200001 credit, and any other code the coin task screen. H5 opens
     * webUrl, and any other nativeCode returns null without navigating.
     */
    public static Intent resolveJumpIntent(Context mCon, String nativeCode, String webUrl, String responseCode, String from, String resource) {
        if (mCon == null) return null;
        if (StringUtil.isBlank(nativeCode)) {
            nativeCode = "NATIVE";
        }
        Intent intent = null;
        if (StringUtil.isEqual(nativeCode, "NATIVE")) {
            if ("100001".equals(responseCode)) {
                intent = IntentRouter.openLoanList(mCon, "贷款", from);
            } else if ("100002".equals(responseCode)) {
                intent = IntentRouter.openUploadIdCard(mCon, resource);
            } else if ("100003".equals(responseCode)) {
                intent = IntentRouter.openBaseInfo(mCon, resource);
            } else if ("200001".equals(responseCode)) {
                // When already on CreditActivity, an OpenCreditEvent is posted through EventBus
                // instead of stacking a second instance, and null is returned.
                if (mCon instanceof CreditActivity) {
                    EventBus.getDefault().post(new OpenCreditEvent());
                } else {
                    intent = IntentRouter.openCredit(mCon);
                }
            } else {
                // In the same way, it avoids reopening the coin task screen from itself, showing
                // the upgrade toast and returning null.
                if (mCon instanceof CoinTaskActivity) {
                    ToastUtil.showShortToast(mCon, "暂不支持该跳转，请升级APP");
                } else {
                    intent = IntentRouter.openCoinTask(mCon);
                }
            }
        } else if (StringUtil.isEqual(nativeCode, "H5")) {
            intent = IntentRouter.openWebSimple(mCon, webUrl);
        }
        return intent;
    }

    //跳转到各种界面
    public static void jumpByLinkType(Context mCon, String linkType, String linkUrl, String from) {
        // Shorthand for jumpTo with no name and an empty resource.
        jumpTo(mCon, linkType, linkUrl, null, from, "");
    }

    /**
     * Blank link types and taps that AppInfoUtils.isFastClick reports as too quick are dropped
     * before any navigation. Each branch launches directly, so onlyBuildIntent should not be set
     * when this is called. Both task types pass linkUrl to resolveJumpIntent as the response code.
     */
    public static void jumpTo(final Context mCon, String linkType, String linkUrl, @Nullable String name, String from, String resource) {
        if (StringUtil.isBlank(linkType)) return;
        if(AppInfoUtils.isFastClick()) return;

        if ("LINK".equals(linkType)) {
            IntentRouter.openWebWithTitleFlag(mCon, linkUrl, true);
        } else if ("PRODUCT_LIST_URL".equals(linkType)) {
            IntentRouter.openWebWithTitleFlag(mCon, linkUrl, false);
        } else if ("PRODUCT".equals(linkType)) {
          // Detail URL from the configured web base: base "/w" and id "42" give
          // "/w/loans-detail/42".
          IntentRouter.openWebWithTitleFlag(mCon, APIConfig.getInstance().getWebBaseUrl() + "/loans-detail/" + linkUrl, false);
        } else if ("PRODUCT_LIST_BY_TAGS_QUERY".equals(linkType)) {
            // A blank name falls back to the default loan title.
            IntentRouter.openLoanByTags(mCon, linkUrl, StringUtil.isBlank(name) ? "贷款" : name, from);
        } else if ("PRODUCT_DETAIL".equals(linkType)) {
            IntentRouter.openLoanDetail(mCon, null, linkUrl, from);
        } else if ("CERTIFICATE_TASK".equals(linkType)) {
            IntentRouter.resolveJumpIntent(mCon, null, null, linkUrl, from, resource);
        } else if ("DUIBA_REDIRECT".equals(linkType)) {
            // A logged-in user triggers an asynchronous load through a fresh presenter. The
            // loading callbacks do nothing, and showDuiba opens the returned redirect in a web
            // page only when it is non-blank.
            if (AccountManager.getInstance().isLogined()) {
                CreditRepository repository = new CreditRepository();
                DuibaPresenter presenter = new DuibaPresenter(repository);
                presenter.attachView(new DuibaView() {
                    @Override
                    public void showLoading() {

                    }

                    @Override
                    public void hideLoading() {

                    }

                    @Override
                    public void showDuiba(DuibaEntity entity) {
                        if (StringUtil.isNotBlank(entity.getRedirect())) {
                            IntentRouter.openWebWithTitle(mCon,
                                    entity.getRedirect(), "商城");
                        }
                    }
                });
                // Called after attachView, so the presenter already holds the view when it
                // delivers a result.
                presenter.loadDuiba(linkUrl);
            } else {
                IntentRouter.openLoginWithSource(mCon, "兑吧", "");
            }
        } else if ("CREDITS_TASK".equals(linkType)) {
            IntentRouter.resolveJumpIntent(mCon, null, null, linkUrl, from, resource);
        } else {
            // Unknown types show an upgrade prompt instead of navigating.
            ToastUtil.showShortToast(mCon, "暂不支持该跳转，请升级APP");
        }
    }

    //为各种界面生成PendingIntent
    public static PendingIntent buildJumpPendingIntent(Context mCon, String clickEvent, String linkType, String linkUrl) {
        // Notification counterpart of jumpTo: each link type gets its Intent from the usual
        // builder with launching suppressed, then PendingIntent.getActivity wraps it. clickEvent
        // must parse as an int because it is the request code. Different codes give separate
        // PendingIntents, while FLAG_UPDATE_CURRENT refreshes the extras of an existing one with
        // the same code and Intent. Blank or unknown types return null.
        if (StringUtil.isBlank(linkType)) return null;
        PendingIntent pendingIntent = null;

        // 仅构建Intent，不直接启动界面
        Constant.onlyBuildIntent = true;
        if ("LINK".equals(linkType)) {
            lastIntent = IntentRouter.openWebWithTitleFlag(mCon, linkUrl, true);
            pendingIntent = PendingIntent.getActivity(mCon, Integer.valueOf(clickEvent), lastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if ("PRODUCT_LIST_URL".equals(linkType)) {
            lastIntent = IntentRouter.openWebWithTitleFlag(mCon, linkUrl, false);
            pendingIntent = PendingIntent.getActivity(mCon, Integer.valueOf(clickEvent), lastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if ("PRODUCT".equals(linkType)) {
            lastIntent = IntentRouter.openWebWithTitleFlag(mCon, APIConfig.getInstance().getWebBaseUrl() + "/loans-detail/" + linkUrl, false);
            pendingIntent = PendingIntent.getActivity(mCon, Integer.valueOf(clickEvent), lastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if ("PRODUCT_LIST_BY_TAGS_QUERY".equals(linkType)) {
            // A push carries no name, so a fixed title and the push source tag are used instead of
            // caller values.
            lastIntent = IntentRouter.openLoanByTags(mCon, linkUrl, "贷款", "消息推送");
            pendingIntent = PendingIntent.getActivity(mCon, Integer.valueOf(clickEvent), lastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if ("PRODUCT_DETAIL".equals(linkType)) {
            lastIntent = IntentRouter.openLoanDetail(mCon, null, linkUrl, "消息推送");
            pendingIntent = PendingIntent.getActivity(mCon, Integer.valueOf(clickEvent), lastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if ("CERTIFICATE_TASK".equals(linkType)) {
            lastIntent = IntentRouter.resolveJumpIntent(mCon, null, null, linkUrl, "消息推送", "");
            pendingIntent = PendingIntent.getActivity(mCon, Integer.valueOf(clickEvent), lastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if ("DUIBA_REDIRECT".equals(linkType)) {
            // This branch makes no presenter call. It opens WebActivity.duibaUrl under the store
            // title and passes linkUrl as the pushValue extra.
            lastIntent = IntentRouter.openWebWithPushValue(mCon, WebActivity.duibaUrl, "商城", linkUrl);
            pendingIntent = PendingIntent.getActivity(mCon, Integer.valueOf(clickEvent), lastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if ("CREDITS_TASK".equals(linkType)) {
            lastIntent = IntentRouter.resolveJumpIntent(mCon, null, null, linkUrl, "消息推送", "");
            pendingIntent = PendingIntent.getActivity(mCon, Integer.valueOf(clickEvent), lastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if ("OPEN_APP".equals(linkType)) {
            Intent openAppIntent;
            if (StringUtil.isEqual(linkUrl, "CHECK_IN")) {
                openAppIntent = IntentRouter.openCredit(mCon);
            } else {
                openAppIntent = new Intent(mCon, MainActivity.class);
                openAppIntent.putExtra(MainActivity.pushTypeExtra, linkUrl);
            }
            pendingIntent = PendingIntent.getActivity(mCon, Integer.valueOf(clickEvent), openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            // Unknown types get the upgrade toast and leave pendingIntent null.
            ToastUtil.showShortToast(mCon, "暂不支持该跳转，请升级APP");
        }
        // Cleared again because the OPEN_APP non-CHECK_IN branch and the unknown branch never
        // consume it. Left set, it would make the next ordinary navigation build an Intent without
        // starting it.
        Constant.onlyBuildIntent = false;

        return pendingIntent;
    }

    /**
     * The title and description are both built from productName, and the description appends des
     * after it; the thumbnail is the bundled share icon.
     */
    public static void shareLoanText(Activity mCon, UMShareListener shareListener, String url, String productName, String des) {
        UMWeb web = new UMWeb(url);
        web.setTitle("小贷精灵助你申请" + productName + "借款");
        web.setThumb(new UMImage(mCon, R.mipmap.share_icon));
        web.setDescription("小贷精灵助你申请" + productName+ "借款，" + des);
        shareWithPermission(mCon, shareListener, web);
    }

    /**
     * Thumbnail loaded from an image URL string; shareWebImageRes below does the same with a
     * drawable resource id.
     */
    public static void shareWebImageUrl(Activity mCon, String url, String title, String img, String des, UMShareListener shareListener) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(new UMImage(mCon, img));
        web.setDescription(des);
        shareWithPermission(mCon, shareListener, web);
    }

    public static void shareWebImageRes(Activity mCon, String url, String title, int img, String des, UMShareListener shareListener) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(new UMImage(mCon, img));
        web.setDescription(des);
        shareWithPermission(mCon, shareListener, web);
    }

    /**
     * On API 23 and up without storage write permission, it requests that permission with request
     * code 200 and returns without sharing, so the user must start sharing again after granting.
     * Otherwise it opens the share board limited to the five listed targets and reports results to
     * shareListener.
     */
    private static void shareWithPermission(Activity mCon, UMShareListener shareListener, UMWeb web) {
        PermissionHelper permissionHelper = new PermissionHelper(mCon);
        boolean check = permissionHelper.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !check) {
            permissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 200);
        } else {
            new ShareAction(mCon).withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                    .setCallback(shareListener).open();
        }
    }

    /**
     * ACTION_DIAL only pre-fills the dialer and needs no call permission; NEW_TASK lets a
     * non-Activity context start it.
     */
    public static void openDialer(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openSmsComposer(Context context, String phoneNumber, String body) {
        // The smsto URI sets the recipient and sms_body pre-fills the text. No NEW_TASK is added
        // here, unlike openDialer.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
        intent.putExtra("sms_body", body);
        context.startActivity(intent);
    }
}
