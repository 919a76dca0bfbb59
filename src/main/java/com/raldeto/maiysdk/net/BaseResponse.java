/*
 * The envelope Gson parses every ApiService reply into: a text code, a message, and the typed data
 * payload.
 */
package com.raldeto.maiysdk.net;

/**
 * The server's reply to every request: code "1" is success, any other code comes with a message.
 */
public class BaseResponse<T> {
    private String code;
    private String message;
    private T data;

    public boolean isSuccess() {
        // A null code counts as failure, since the constant is the receiver of equals.
        return "1".equals(code);
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
