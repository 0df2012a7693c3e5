/*
 * Extends IOException so an OkHttp interceptor can throw it. getErrorMessage and getError both
 * return the message given at construction.
 */
package com.telsario.boxrd.exception;

import java.io.IOException;

/**
 * A request the server refused: its code and message.
 */
public class ApiException extends IOException {
    private final String code;

    public ApiException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getErrorMessage() {
        return getMessage();
    }

    public String getError() {
        return getMessage();
    }
}
