/*
 * The fields are private with getters only, so JSON deserialization fills them and app code does
 * not set them.
 */
package com.telsario.boxrd.model.bean;

/**
 * Outcome of a request; retCode "1" is success.
 */
public class ResultBean {
    private String retCode;
    private String retMsg;

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }
}
