/*
 * Stand-in for the Bairong risk-report SDK (not served, a vendor's service): a login report.
 */
package com.credit.report.model;

public class LoginInfo extends ReportInfo {
    public LoginInfo() {
        super("login");
    }
}
