/*
 * Body for CreditApi.postUserAction, carrying an action code, its value and the user id, all set
 * at construction.
 */
package com.megvii.alfar.data.remote.request;

public class UserActionRequest {
    public String actionCode;
    public String actionValue;
    public String userId;

    public UserActionRequest(String actionCode, String actionValue, String userId) {
        this.actionCode = actionCode;
        this.actionValue = actionValue;
        this.userId = userId;
    }
}
