/*
 * An auth key and timestamps string, both as received; also used as the result inside
 * UploadBackResponse.
 */
package com.megvii.alfar.data.model.identify;

public class FaceIdInitResponse {
    private String authKey;
    private String timestamps;

    public String getAuthKey() {
        return authKey;
    }

    public String getTimestamps() {
        return timestamps;
    }
}
