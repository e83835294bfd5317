/*
 * Builds the JSON strings passed as initial props to the React Native home screen, namely the
 * request headers and the current user, both drawn from AccountManager.
 */
package com.megvii.alfar.ui.rn;

import com.google.gson.Gson;
import com.megvii.alfar.core.AccountManager;
import com.megvii.alfar.core.User;
import com.megvii.alfar.data.common.RetrofitFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Name: ReactNativeInfoProvider
 * Description: 请求头和用户信息的提供者
 */
public class ReactNativeInfoProvider {

  /**
   * 生成包含X-App-Client和X-Authorization-Token的请求头json
   */
  public static String headerInfoJson() {
    String clientInfo = RetrofitFactory.buildClientInfo();
    String token = "";
    // When logged out the token is an empty string, giving
    // {"X-App-Client":"...","X-Authorization-Token":""}; a JSONException yields "" instead of
    // JSON.
    if (AccountManager.getInstance().isLogined()) {
      token = AccountManager.getInstance().getAccountInfo().accessToken;
    }
    JSONObject object = new JSONObject();
    try {
      object.put("X-App-Client", clientInfo);
      object.put("X-Authorization-Token", token);
    } catch (JSONException e) {
      e.printStackTrace();
      return "";
    }
    return object.toString();
  }

  public static String userInfoJson() {
    User user = null;
    String user_json_str = "";
    // Returns an empty string, not "null" or "{}", when no one is logged in.
    if (AccountManager.getInstance().isLogined()) {
      user = AccountManager.getInstance().getAccountInfo().user;
      user_json_str = new Gson().toJson(user);
    }
    return user_json_str;
  }
}
