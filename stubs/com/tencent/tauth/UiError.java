// Stands in for the QQ SDK's UiError (com.tencent.tauth): the error type of QQ callbacks.
package com.tencent.tauth;

/**
 * Empty here, while the QQ SDK's UiError carries errorCode, errorMessage and errorDetail.
 */
public class UiError {
}
