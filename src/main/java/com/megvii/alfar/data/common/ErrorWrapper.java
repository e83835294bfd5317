/*
 * Carries the parsed error envelope from BaseSubscriber.onError to onServerError.
 */
package com.megvii.alfar.data.common;

public class ErrorWrapper {
    private final BaseResponse response;

    public ErrorWrapper(BaseResponse response) {
        this.response = response;
    }

    public BaseResponse getResponse() {
        return response;
    }
}
