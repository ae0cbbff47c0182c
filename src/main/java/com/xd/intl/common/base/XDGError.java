/*
 * Holds an immutable error code and message, both fixed in the constructor; the message is not
 * checked, so it may be null.
 */
package com.xd.intl.common.base;

/**
 * 描述：错误信息，错误码和描述
 */
public class XDGError {
    private final int code;
    private final String message;

    public XDGError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
