/*
 * Generic envelope that Gson fills from JSON, with code, message and a typed result.
 */
package com.megvii.alfar.data.common;

/**
 * 后端的响应信封：code 为 0 表示成功，result 为数据。
 */
public class BaseResponse<T> {
    private int code;
    private String message;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }

    /**
     * Returns the same field as getResult.
     */
    public T getData() {
        return result;
    }
}
