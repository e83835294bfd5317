/*
 * Keeps the signed-in account as one process-wide instance. init restores an AccountInfo parcel
 * from ByteStore and subscribes to the default EventBus. setAccessToken starts a fresh account,
 * and setUser or a UserProfileEvent adds its user. Each change is saved on a background thread.
 * logout, called directly or by a LogoutModel event, clears the account and stores an empty array.
 * setUser and the profile handler assume an account already exists.
 */
package com.megvii.alfar.core;

import com.megvii.alfar.data.model.users.AccountInfo;
import com.megvii.alfar.data.model.users.LogoutModel;
import com.megvii.alfar.data.model.users.UserProfileEvent;
import com.megvii.common.storage.ByteStore;
import com.megvii.common.thread.ThreadUtil;
import com.megvii.common.util.ParcelUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountManager {

    private static final String TAG = "AccountManager";

    private static final String KEY_ACCESSTOKE = "AccessToken";

    private static AccountManager sInstance = new AccountManager();
    private boolean isReady = false;

    private AccountInfo mAccount;

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return sInstance;
    }

    public void init() {
        byte[] bytes = ByteStore.getBytes(KEY_ACCESSTOKE);
        // Logout stores an empty array, so a zero length means there is no saved account.
        if (bytes != null && bytes.length > 0) {
            mAccount = ParcelUtil.unmarshall(bytes, AccountInfo.CREATOR);
        }
        // Lets init run more than once without subscribing this instance twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    public boolean isReady() {
        return isReady;
    }

    public boolean isLogined() {
        return mAccount != null && mAccount.user != null;
    }

    public AccountInfo getAccountInfo() {
        return mAccount;
    }

    public void setAccessToken(final String token) {
        AccountInfo account = new AccountInfo();
        account.timeStamp = System.currentTimeMillis();
        // The stored token already includes the Bearer prefix, so code that reads accessToken must
        // not add it again.
        account.accessToken = "Bearer "+ token;
        mAccount = account;
        saveAccountInfo(account);
    }

    public void setUser(User user) {
        if (user != null) {
            mAccount.user = user;
            saveAccountInfo(mAccount);
        }
    }

    private void saveAccountInfo(final AccountInfo account) {
        ThreadUtil.runAsync(new Runnable() {
            @Override
            public void run() {
                synchronized (AccountManager.this) {
                    // Saves only if this account is still the current one. A save queued before
                    // logout or before a newer setAccessToken therefore cannot bring back stale
                    // data, and logout holds the same lock.
                    if (account == mAccount) ByteStore.putBytes(KEY_ACCESSTOKE, ParcelUtil.marshall(account));
                }
            }
        });
    }

    @Subscribe
    public void onUserProfileChangedEvent(UserProfileEvent event) {
        if (event != null && event.user != null) {
            mAccount.user = event.user;
            saveAccountInfo(mAccount);
        }
    }

    @Subscribe
    public void onLogout(LogoutModel event) {
        logout();
    }

    public synchronized void logout() {
        mAccount = null;
        ByteStore.putBytes(KEY_ACCESSTOKE, new byte[0]);
    }
}
