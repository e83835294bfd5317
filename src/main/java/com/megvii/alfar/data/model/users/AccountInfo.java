/*
 * Parcelable holder for a User, an access token and a timestamp, so the three can pass between
 * Android components together.
 */
package com.megvii.alfar.data.model.users;

import android.os.Parcel;
import android.os.Parcelable;

import com.megvii.alfar.core.User;

public class AccountInfo implements Parcelable {
    public User user;
    public String accessToken;
    public long timeStamp;

    public AccountInfo() {
    }

    /**
     * Reads back in the same order writeToParcel writes: user, then accessToken, then timeStamp.
     * Changing the order in one place without the other corrupts every field read after it.
     */
    private AccountInfo(Parcel in) {
        // User's own class loader is passed so the parcelled User subclass can be found when
        // unmarshalling.
        user = in.readParcelable(User.class.getClassLoader());
        accessToken = in.readString();
        timeStamp = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user, flags);
        dest.writeString(accessToken);
        dest.writeLong(timeStamp);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<AccountInfo> CREATOR = new Parcelable.Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel in) {
            return new AccountInfo(in);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };
}
