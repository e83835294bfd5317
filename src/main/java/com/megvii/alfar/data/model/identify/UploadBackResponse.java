/*
 * Envelope whose result reuses FaceIdInitResponse for the auth key and timestamps.
 */
package com.megvii.alfar.data.model.identify;

public class UploadBackResponse {
    private FaceIdInitResponse result;

    public FaceIdInitResponse getResult() {
        return result;
    }
}
