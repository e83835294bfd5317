/*
 * Stand-in for the Bairong risk-report SDK (not served, a vendor's service): a sign-up report.
 */
package com.credit.report.model;

public class RegisterInfo extends ReportInfo {
    public RegisterInfo() {
        super("register");
    }

    public void setUserName(String userName) {
        put("user_name", userName);
    }

    public void setUserNickname(String userNickname) {
        put("user_nickname", userNickname);
    }
}
