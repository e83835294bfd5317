/*
 * Request body for the AppApi device endpoints, holding getxiangGuid, getuiClientId and an
 * optional deviceId.
 */
package com.megvii.alfar.data.remote.request;

public class DeviceActionRequest {
    public String getxiangGuid;
    public String getuiClientId;
    public String deviceId;

    /**
     * This form leaves deviceId null.
     */
    public DeviceActionRequest(String getxiangGuid, String getuiClientId) {
        this.getxiangGuid = getxiangGuid;
        this.getuiClientId = getuiClientId;
    }

    public DeviceActionRequest(String getxiangGuid, String getuiClientId, String deviceId) {
        this(getxiangGuid, getuiClientId);
        this.deviceId = deviceId;
    }
}
