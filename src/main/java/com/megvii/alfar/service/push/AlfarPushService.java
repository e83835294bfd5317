/*
 * Bare Service whose onBind returns null, so it offers no binding interface and only runs when
 * started.
 */
package com.megvii.alfar.service.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 推送服务：PushManager.initialize 启动它作为推送通道的宿主
 */
public class AlfarPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
