/*
 * Keeps one Retrofit for the current base URL. retrofit() compares the cached instance's base with
 * APIConfig's current one and rebuilds it, with a new OkHttp client, when they differ, so
 * APIConfig.setBaseUrl takes effect on the next create. The interceptor adds headers at request
 * time. The client-info JSON is cached until refreshClientInfo runs. The token is read from
 * AccountManager on every request, so logging in or out needs no rebuild.
 */
package com.megvii.alfar.data.common;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.megvii.alfar.APIConfig;
import com.megvii.alfar.core.AccountManager;
import com.megvii.alfar.util.ChannelUtils;
import com.megvii.common.BaseApplication;
import com.megvii.common.util.VersionUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 建立访问后端的 Retrofit：每个请求带上 X-App-Client（客户端信息）和登录后的 X-Authorization-Token。
 */
public class RetrofitFactory {
    private static Retrofit retrofit;
    private static String clientInfo;

    public static <T> T create(Class<T> service) {
        return retrofit().create(service);
    }

    private static synchronized Retrofit retrofit() {
        String baseUrl = APIConfig.getInstance().getBaseUrl() + "/";
        // Compares string forms, so a changed host or port triggers a new client and a new
        // Retrofit.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public okhttp3.Response intercept(Chain chain) throws IOException {
                            // header() replaces any header of the same name already set on the
                            // request.
                            Request.Builder request = chain.request().newBuilder()
                                    .header("X-App-Client", buildClientInfo());
                            // Without account info the token header is left off.
                            if (AccountManager.getInstance().getAccountInfo() != null) {
                                request.header("X-Authorization-Token", AccountManager.getInstance().getAccountInfo().accessToken);
                            }
                            return chain.proceed(request.build());
                        }
                    })
                    .build();
            // Gson converts bodies, and the RxJava adapter makes service methods return the
            // Observables that DataRepository passes on.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static synchronized String buildClientInfo() {
        // Built once on first use; later changes to location, version or channel are not seen
        // until refreshClientInfo runs.
        if (clientInfo == null) {
            refreshClientInfo();
        }
        return clientInfo;
    }

    public static synchronized void refreshClientInfo() {
        Context context = BaseApplication.getApplication();
        // LinkedHashMap keeps the keys in insertion order in the JSON.
        Map<String, String> info = new LinkedHashMap<>();
        info.put("platform", "ANDROID");
        info.put("appVersion", VersionUtils.getVersionName(context));
        info.put("channel", ChannelUtils.getChannel(context));
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("model", Build.MODEL);
        info.put("latitude", APIConfig.latitude);
        info.put("longitude", APIConfig.longitude);
        clientInfo = new Gson().toJson(info);
    }
}
