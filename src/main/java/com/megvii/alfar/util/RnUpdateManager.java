/*
 * Checks the server for a newer home-page React Native bundle and downloads it. checkUpdate
 * requests version info on an io thread and handles it on the main thread. When the server version
 * is newer than the app's and the cached bundle is missing or older, downloadBundle fetches the
 * archive. It unzips the archive into the bundle directory, records the version in preferences and
 * posts a ReactNativeUpdateEvent on the EventBus. unsubscribe cancels only the version request.
 */
package com.megvii.alfar.util;

import android.app.Activity;

import com.megvii.alfar.app.AlfarApplication;
import com.megvii.alfar.data.common.BaseResponse;
import com.megvii.alfar.data.common.BaseSubscriber;
import com.megvii.alfar.data.model.reactnative.ReactNativeUpdateEvent;
import com.megvii.alfar.data.model.users.RnUpdateInfo;
import com.megvii.alfar.data.remote.AppApi;
import com.megvii.common.BaseApplication;
import com.megvii.common.util.AppInfoUtils;
import com.megvii.common.log.Logger;
import com.megvii.common.util.PrefsUtil;
import com.megvii.common.util.StringUtil;
import com.megvii.common.util.VersionUtils;

import java.io.File;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class RnUpdateManager {
    private static final String TAG = "AppRNUpdateManager";
    private static final String PLATFORM = "ANDROID";
    private static final String PAGE_HOME = "HOME";
    /**
     * Read once, when the class is first loaded, from the installed application's version.
     */
    public static final String appVersion = AppInfoUtils.getAppVersion(BaseApplication.getApplication());
    private AppApi apiClient;
    private Activity activity;
    private rx.Subscription subscription;
    private Callback listener;

    public interface Callback {
        void onFinished();
    }

    public RnUpdateManager(Activity activity) {
        apiClient = AppApi.AppApiFactory.create();
        this.activity = activity;
    }

    public void checkUpdate() {
        // map pulls the result out of the response; subscribeOn(io) runs the request off the main
        // thread and observeOn delivers it on the main thread.
        subscription = apiClient.getLatestHotVersion(PLATFORM, ChannelUtils.getChannel(activity), PAGE_HOME)
                .map(new rx.functions.Func1<BaseResponse<RnUpdateInfo>, RnUpdateInfo>() {
                    @Override
                    public RnUpdateInfo call(BaseResponse<RnUpdateInfo> rnUpdateInfoBaseResponse) {
                        return rnUpdateInfoBaseResponse.getResult();
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public boolean isErrorHandled(Throwable e) {
                        // Every request error is marked handled with no other action, so a failed
                        // check is silent.
                        return true;
                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleUpdateInfo((RnUpdateInfo) o);
                    }

                    public void handleUpdateInfo(final RnUpdateInfo info) {
                        // Passes the info to BaseSubscriber's own onSuccess before the bundle
                        // checks run.
                        super.onSuccess(info);
                        if (info != null && !StringUtil.isBlank(info.pkgUrl)) {
                            String cacheVersionCode = PrefsUtil.getString(AlfarApplication.getApplication(), "file_cache_data", "reactnative_home_version", "");
                            File file = new File(RnFileUtils.getBundleDir() + RnFileUtils.HOME_BUNDLE_PATH);
                            int resultApp = VersionUtils.compareVersion(appVersion, info.pkgVersion);
                            int resultCache = VersionUtils.compareVersion(cacheVersionCode, info.pkgVersion);

                            // Trace with app 1.2.0 and server 1.3.0: blank cache or cache 1.2.5
                            // downloads; cache 1.3.0 downloads only if the bundle file is missing;
                            // cache 1.4.0 does nothing. With server 1.2.0, nothing happens
                            // whatever the cache holds.
                            if (resultApp < 0) {
                                if (cacheVersionCode.equals(info.pkgVersion)) {
                                    if (!file.exists()) {        //缓存版本已是最新但文件缺失时重新下载
                                        downloadBundle(info);
                                    }
                                } else {
                                    if (StringUtil.isBlank(cacheVersionCode) || resultCache < 0) {
                                        downloadBundle(info);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    private void downloadBundle(final RnUpdateInfo info) {
        apiClient.downloadFile(info.pkgUrl).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // A non-success status or empty body only logs, and onFailure only logs too, so
                // the cached version stays as it was.
                if (response.isSuccessful() && response.body() != null) {
                    Logger.info(TAG, "ReactNative has file");
                    try {
                        File result = RnFileUtils.downloadPackage(response.body(), info);
                        if (result != null) {
                            Logger.info(TAG, "ReactNative download was a success? " + result.getName());
                            if (RnFileUtils.unzip(result.getAbsolutePath(), RnFileUtils.getBundleDir())) {
                                // The version is saved only after unzip reports success, so a
                                // failed unpack leaves the old version recorded and the next check
                                // tries again.
                                PrefsUtil.putString(activity, "file_cache_data", "reactnative_home_version", info.pkgVersion);
                                EventBus.getDefault().post(new ReactNativeUpdateEvent());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.info(TAG, "ReactNative contact failed");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.e(TAG, "ReactNative download error");
            }
        });
    }

    /**
     * Cancels the version request only; a download already enqueued keeps running.
     */
    public void unsubscribe() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }
}
