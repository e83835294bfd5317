/*
 * Checks the server for a newer app release and offers it in a dialog. checkUpdate fetches release
 * info off the main thread and shows the dialog on the main thread when the release is newer than
 * the installed version. Otherwise it reports onLatest, and request errors report onError, each
 * only if a listener is set. The confirm button opens the package URL with an ACTION_VIEW intent.
 * For a forced update the dialog can't be cancelled and its cancel button finishes the activity.
 */
package com.megvii.alfar.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.megvii.alfar.data.common.BaseResponse;
import com.megvii.alfar.data.common.BaseSubscriber;
import com.megvii.alfar.data.model.UpdateInfo;
import com.megvii.alfar.data.remote.AppApi;
import com.megvii.alfar.ui.common.dialog.CustomizedDialog;
import com.megvii.alfar.ui.common.dialog.DialogFactory;
import com.megvii.common.util.VersionUtils;

public class UpdateManager {

    private static final String PLATFORM = "ANDROID";

    private AppApi apiClient;
    private Activity activity;
    private rx.Subscription subscription;
    /**
     * Optional and null-checked at each use; it only receives results that arrive after it is set.
     */
    private UpdateCallback listener;

    public interface UpdateCallback {
        void onLatest();

        void onError();
    }

    public UpdateManager(Activity activity) {
        apiClient = AppApi.AppApiFactory.create();
        this.activity = activity;
    }

    public void checkUpdate() {
        subscription = apiClient.getLatestRelease(PLATFORM, ChannelUtils.getChannel(activity))
                .map(new rx.functions.Func1<BaseResponse<UpdateInfo>, UpdateInfo>() {
                    @Override
                    public UpdateInfo call(BaseResponse<UpdateInfo> updateInfoBaseResponse) {
                        return updateInfoBaseResponse.getResult();
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public boolean isErrorHandled(Throwable e) {
                        // Errors are reported through onError and then marked handled.
                        if (listener != null) {
                            listener.onError();
                        }
                        return true;
                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleUpdateInfo((UpdateInfo) o);
                    }

                    public void handleUpdateInfo(final UpdateInfo info) {
                        super.onSuccess(info);
                        // Missing info, version or URL counts as already latest, not as an error.
                        // With installed 2.0.0, release 2.1.0 shows the dialog and release 2.0.0
                        // calls onLatest.
                        if (info != null && !TextUtils.isEmpty(info.pkgVersion) && !TextUtils.isEmpty(info.pkgUrl)) {
                            if (VersionUtils.compareVersion(VersionUtils.getVersionName(activity), info.pkgVersion) < 0) {
                                showUpdateDialog(info);
                            } else {
                                if (listener != null) {
                                    listener.onLatest();
                                }
                            }
                        } else if (listener != null) {
                            listener.onLatest();
                        }
                    }
                });
    }

    /**
     * info must carry message, pkgUrl and forceUpdate, and activity must be an AppCompatActivity
     * because of the cast below.
     */
    public void showUpdateDialog(final UpdateInfo info) {
        CustomizedDialog updateDialog = DialogFactory.createDialog(activity, "升级提示", info.message, "取消",
                "立即升级", new CustomizedDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                        // With forceUpdate above zero, cancel finishes the activity instead of
                        // dismissing, so the user can't go on in this activity without updating.
                        if (info.forceUpdate > 0) {
                            activity.finish();
                        } else {
                            dialog.dismiss();
                        }
                    }
                }, new CustomizedDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                        Intent action = new Intent();
                        action.setAction(Intent.ACTION_VIEW);
                        action.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Any app that can browse the package URL may handle it; this button does
                        // not dismiss the dialog.
                        action.setData(Uri.parse(info.pkgUrl));
                        activity.startActivity(action);
                    }
                });
        // forceUpdate above zero blocks back-button and outside-touch dismissal, and zero or below
        // allows both.
        if (info.forceUpdate > 0) {
            updateDialog.setCancelable(false);
            updateDialog.setCanceledOnTouchOutside(false);
        } else {
            updateDialog.setCancelable(true);
            updateDialog.setCanceledOnTouchOutside(true);
        }
        FragmentManager supportFragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
        // Shown through VdsAgent when the dialog is a DialogFragment and through its own show
        // otherwise, both under the tag "update".
        if (!(updateDialog instanceof DialogFragment)) {
            updateDialog.show(supportFragmentManager, "update");
        } else {
            VdsAgent.showDialogFragment((DialogFragment) updateDialog, supportFragmentManager, "update");
        }
    }

    public void unsubscribe() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public void setListener(UpdateCallback listener) {
        this.listener = listener;
    }
}
