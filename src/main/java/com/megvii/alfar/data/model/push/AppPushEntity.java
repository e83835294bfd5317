/*
 * A push message with an id, title, content, pushType and pushValue, all strings that this class
 * does not interpret.
 */
package com.megvii.alfar.data.model.push;

public class AppPushEntity {
    private String id;
    private String title;
    private String content;
    private String pushType;
    private String pushValue;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPushType() {
        return pushType;
    }

    public String getPushValue() {
        return pushValue;
    }
}
