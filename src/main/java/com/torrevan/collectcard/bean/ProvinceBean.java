/*
 * Plain holder pairing a province name with its numeric code.
 */
package com.torrevan.collectcard.bean;

/**
 * A province a product can be bought in. Code 0 is the nationwide placeholder built by the app.
 */
public class ProvinceBean {

    private String name;
    /**
     * A bean whose code was never set also reads 0, the same value as the nationwide entry.
     */
    private int code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
