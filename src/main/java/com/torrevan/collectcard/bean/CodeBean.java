/*
 * Both fields are text, so code is compared with equals against a string, not as a number.
 */
package com.torrevan.collectcard.bean;

/**
 * The envelope of a reply read with Gson: code (text, e.g. "100001") and message.
 */
public class CodeBean {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
