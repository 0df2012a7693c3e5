/*
 * Another name for ErrorCodes.codes. It is the same map object, so entries added through either
 * name are seen by both.
 */
package com.telsario.boxrd.error;

import com.telsario.boxrd.exception.ErrorCodes;

import java.util.Map;

/**
 * The error messages of {@link ErrorCodes} under the name the reader code uses.
 */
public class ErrorCode {
    public static final Map<String, String> MESSAGES = ErrorCodes.codes;
}
