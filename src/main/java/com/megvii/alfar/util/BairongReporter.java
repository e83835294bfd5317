/*
 * Sends login, registration and loan records to the credit-report SDK through InfoReporter.report,
 * and only logs each JSON reply. getInstance lazily builds one shared reporter around the
 * application context, which every report method passes to the SDK. reportLoginInfoOnce adds a
 * stored preference flag so that the login report is issued only once.
 */
package com.megvii.alfar.util;

import android.content.Context;

import com.credit.report.InfoReporter;
import com.device.info.JsonCallback;
import com.credit.report.model.LendInfo;
import com.credit.report.model.LoginInfo;
import com.credit.report.model.RegisterInfo;
import com.megvii.alfar.app.AlfarApplication;
import com.megvii.alfar.core.AccountManager;
import com.megvii.common.log.Logger;
import com.megvii.common.util.Md5Util;
import com.megvii.common.util.PrefsUtil;

import org.json.JSONObject;

public class BairongReporter {
    public static BairongReporter instance;
    private Context context;

    public BairongReporter(Context context) {
        this.context = context;
    }

    /**
     * The first call builds the instance from the application object, and later calls return that
     * same object.
     */
    public static BairongReporter getInstance() {
        if (instance == null) {
            instance = new BairongReporter(AlfarApplication.getApplication());
        }
        return instance;
    }

    public void reportLoginInfo() {
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setCid("YOUR_CID");
        InfoReporter.report(context, loginInfo, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObj) {
                Logger.d("百融reportLoginInfo:" + jsonObj);
            }

        });
    }

    /**
     * The record carries only two values: the mobile number becomes the user name, and userName
     * becomes the nickname.
     */
    public void reportRegisterInfo(String deviceId, String mobile, String userName) {
        RegisterInfo registerInfo = new RegisterInfo();
        registerInfo.setCid("YOUR_CID");
        registerInfo.setUserName(mobile);
        registerInfo.setUserNickname(userName);//用户昵称
        InfoReporter.report(context, registerInfo, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObj) {
                Logger.d("百融reportRegisterInfo:" + jsonObj);
            }
        });
    }

    /**
     * The mobile number goes out only as its MD5 hash, while the ID number and name are set as
     * given.
     */
    public void reportLoanInfo(String userName, String idcard, String mobile) {
        LendInfo lendInfo = new LendInfo();
        lendInfo.setCid("YOUR_CID");
        //身份证号码
        Logger.info("百融idcard========");
        lendInfo.setIdNumber(idcard);
        lendInfo.setName(userName);
        lendInfo.setCell(Md5Util.md5(mobile));
        Logger.d("百融百融reportLoanInfo证号：");
        InfoReporter.report(context, lendInfo, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObj) {
                Logger.d("百融reportLoanInfo:" + jsonObj);
            }
        });
    }

    public void reportLoginInfoOnce() {
        try {
            // The flag defaults to false, so a report is issued only while it is unset and
            // AccountManager reports a login. It is stored as true right after the report call,
            // without waiting for the callback. Any exception is printed and swallowed.
            boolean firstReportBairongLoginInfo = PrefsUtil.getBoolean(context, "file_params_data", "first_report_bairong_logindata", false);
            if (!firstReportBairongLoginInfo && AccountManager.getInstance().isLogined()) {
                //初次默认上报一次数据
                reportLoginInfo();
                //标注 第一次已经上传过数据
                PrefsUtil.putBoolean(context, "file_params_data", "first_report_bairong_logindata", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
