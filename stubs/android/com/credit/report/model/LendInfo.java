/*
 * Stand-in for the Bairong risk-report SDK (not served, a vendor's service): a loan application report.
 */
package com.credit.report.model;

public class LendInfo extends ReportInfo {
    public LendInfo() {
        super("lend");
    }

    public void setIdNumber(String idNumber) {
        put("id_number", idNumber);
    }

    public void setName(String name) {
        put("name", name);
    }

    public void setCell(String cell) {
        put("cell", cell);
    }
}
