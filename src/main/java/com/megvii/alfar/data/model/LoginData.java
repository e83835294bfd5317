/*
 * Public mutable pair of a User profile and an access-token string.
 */
package com.megvii.alfar.data.model;

import com.megvii.alfar.core.User;

public class LoginData extends BaseModel {
    public User userProfile;
    public String accessToken;
}
