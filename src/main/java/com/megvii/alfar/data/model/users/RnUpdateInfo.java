/*
 * UpdateInfo with an extra module name, returned by AppApi.getLatestHotVersion.
 */
package com.megvii.alfar.data.model.users;

import com.megvii.alfar.data.model.UpdateInfo;

public class RnUpdateInfo extends UpdateInfo {
    public String module;
}
