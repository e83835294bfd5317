/*
 * Wraps a User so it can be handed around as a single object.
 */
package com.megvii.alfar.data.model.users;

import com.megvii.alfar.core.User;

public class UserProfileEvent {
    public User user;

    public UserProfileEvent(User user) {
        this.user = user;
    }
}
