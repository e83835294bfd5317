/*
 * Holds a user's profile strings as a Parcelable. writeToParcel and the private Parcel constructor
 * move the same eight fields in the same order, and CREATOR is the entry point Android uses to
 * rebuild instances.
 */
package com.megvii.alfar.core;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {
    /**
     * Fields start as empty strings, but a parcel can restore null if null was written.
     */
    public String userId = "";
    public String mobileNumber = "";
    public String displayName = "";
    public String avatarUrl = "";
    public String idCardNumber = "";
    public String idCardName = "";
    public String idCardNumberEncrypt = "";
    public String faceAuth = "";

    public User() {}

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(mobileNumber);
        dest.writeString(displayName);
        dest.writeString(avatarUrl);
        dest.writeString(idCardNumber);
        dest.writeString(idCardName);
        dest.writeString(idCardNumberEncrypt);
        dest.writeString(faceAuth);
    }

    /**
     * Parcel reads are positional, so this order must match writeToParcel exactly. A new field has
     * to be added at the same position in both.
     */
    private User(Parcel in) {
        userId = in.readString();
        mobileNumber = in.readString();
        displayName = in.readString();
        avatarUrl = in.readString();
        idCardNumber = in.readString();
        idCardName = in.readString();
        idCardNumberEncrypt = in.readString();
        faceAuth = in.readString();
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }

        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }
    };
}
