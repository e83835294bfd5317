/*
 * Wraps a nickname, storing the constructor argument in displayName.
 */
package com.megvii.alfar.data.remote.request;

public class UpdateNickNameRequest {
  public String displayName;

  public UpdateNickNameRequest(String nickName) {
    this.displayName = nickName;
  }
}
