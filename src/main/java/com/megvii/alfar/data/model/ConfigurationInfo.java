/*
 * A variable name and value pair filled by Gson; either getter returns null when the key is
 * absent.
 */
package com.megvii.alfar.data.model;

public class ConfigurationInfo {
    private String variable;
    private String value;

    public String getVariable() {
        return variable;
    }

    public String getValue() {
        return value;
    }
}
