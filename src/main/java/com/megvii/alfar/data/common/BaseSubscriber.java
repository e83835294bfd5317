/*
 * Subclasses override onSuccess, or handleSuccess to act before onSuccess runs, and isErrorHandled
 * and onServerError for failures; onCompleted does nothing.
 */
package com.megvii.alfar.data.common;

import com.google.gson.Gson;
import com.megvii.common.BaseApplication;
import com.megvii.common.util.ToastUtil;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * 请求结果的分发：成功交给 handleSuccess/onSuccess；失败先问 isErrorHandled（已处理的不再提示），
 * 后端信封里的业务错误总是交给 onServerError，未处理的错误提示其信息或网络错误。
 */
public class BaseSubscriber<T> extends Subscriber<T> {

    @Override
    public void onNext(T t) {
        handleSuccess(t);
    }

    public void handleSuccess(T data) {
        onSuccess(data);
    }

    public void onSuccess(T data) {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Asked before parsing. It decides only whether a toast appears, and onServerError still
        // runs for a parsed business error.
        boolean handled = isErrorHandled(e);
        BaseResponse response = parseResponse(e);
        // A parsed body with code 0, or a failed parse, falls through to the generic network
        // message: an HTTP 500 whose body is {"code":0} shows that text.
        if (response != null && response.getCode() != 0) {
            if (!handled) {
                showMessage(response.getMessage());
            }
            onServerError(new ErrorWrapper(response));
        } else if (!handled) {
            showMessage("网络不给力，请稍后重试");
        }
    }

    public boolean isErrorHandled(Throwable e) {
        return false;
    }

    public void onServerError(ErrorWrapper wrapper) {
    }

    private static BaseResponse parseResponse(Throwable e) {
        // Only Retrofit HTTP errors that carry a body are parsed; IO errors and timeouts give
        // null.
        if (!(e instanceof HttpException) || ((HttpException) e).response().errorBody() == null) {
            return null;
        }
        try {
            // Parsed as a raw BaseResponse, so result stays untyped. The error body's string() can
            // be read only once, and any parse exception gives null.
            return new Gson().fromJson(((HttpException) e).response().errorBody().string(), BaseResponse.class);
        } catch (Exception parseError) {
            return null;
        }
    }

    private static void showMessage(String message) {
        // A null message is dropped, so a server error without a message shows no toast.
        if (BaseApplication.getApplication() != null && message != null) {
            ToastUtil.showShortToast(BaseApplication.getApplication(), message);
        }
    }
}
