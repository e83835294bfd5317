/*
 * Receives callbacks from the push SDK and turns them into stored ids and notifications. A client
 * id is saved to preferences when it is not blank. A transmitted message is acknowledged to the
 * push service and decoded to a String. That String is then parsed as JSON into an AppPushEntity
 * and shown as a notification whose tap target comes from IntentRouter. The other callbacks are
 * only logged or ignored.
 */
package com.megvii.alfar.service.push;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.megvii.alfar.data.model.push.AppPushEntity;
import com.megvii.alfar.util.IntentRouter;
import com.megvii.common.log.Logger;
import com.megvii.common.util.PrefsUtil;
import com.megvii.common.util.StringUtil;

public class AlfarPushIntentService extends GTIntentService {
  private String TAG = "getui";

  @Override
  public void onReceiveServicePid(Context context, int pid) {
  }

  @Override
  public void onReceiveClientId(Context context, String clientid) {
    // Blank ids are skipped, so an earlier stored id is not overwritten, but the id is logged
    // either way.
    if (StringUtil.isNotBlank(clientid)) {
      PrefsUtil.putString(context, "file_params_data",
          "getui_client_id", clientid);
    }
    Logger.info(TAG, "onReceiveClientId -> clientid = " + clientid);
  }

  @Override
  public void onReceiveMessageData(Context context, GTTransmitMessage message) {
    String appid = message.getAppid();
    String taskid = message.getTaskId();
    String messageid = message.getMessageId();
    byte[] payload = message.getPayload();
    String pkg = message.getPkgName();
    String cid = message.getClientId();

    Logger.info(TAG, "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid
        + "\nmessageid = " + messageid + "\npkg = " + pkg + "\ncid = " + cid);
    if (payload == null) {
      Logger.info(TAG, "receiver payload = null");
    } else {
      // report the message receipt back to the push service
      PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
      // Decodes the bytes with the platform default charset.
      String data = new String(payload);
      Logger.info(TAG, "receiver payload = " + data);
      showPushNotification(context, data);
      PushNotifier.createContentIntent(context);
    }

    Logger.info(TAG, "----------------------------------------------------------------------------------------------");
  }

  @Override
  public void onReceiveOnlineState(Context context, boolean online) {
  }

  @Override
  public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    Logger.info(TAG, "gtCmdMessage = " + cmdMessage);
  }

  private void showPushNotification(Context context, String content) {
    Logger.debug("getui", "receiver content : " + content);
    // Empty content skips parsing entirely, so no notification is shown.
    if (!TextUtils.isEmpty(content)) {
      try {
        Gson gson = new Gson();
        AppPushEntity appPushEntity = gson.fromJson(content, new TypeToken<AppPushEntity>() {
        }.getType());
        // The entity id is parsed as the notification id and also passed to IntentRouter; an id
        // that is not an integer throws NumberFormatException, which is caught below, and then no
        // notification is shown.
        PushNotifier.showNotification(context, Integer.valueOf(appPushEntity.getId()),
            appPushEntity.getTitle(), appPushEntity.getContent(),
            IntentRouter.buildJumpPendingIntent(context, appPushEntity.getId(),
                appPushEntity.getPushType(), appPushEntity.getPushValue()));
        Logger.info(TAG, "receiver payload = " + content);
      } catch (Exception e) {
        // Malformed JSON or a failing notifier call also ends here; the failure is only printed,
        // so the message is dropped without any notice to the user.
        e.printStackTrace();
      }
    }
  }
}
