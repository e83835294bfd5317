/*
 * Unchecked exception carrying an optional integer code with its message; constructors without a
 * code leave it at 0.
 */
package com.megvii.alfar.data.common.exceptions;

public class ApiException extends RuntimeException {

    private int code;

    public ApiException() {
        super();
    }

    public ApiException(int code, String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    public ApiException(String detailMessage) {
        super(detailMessage);
    }

    public int getCode() {
        return code;
    }
}
