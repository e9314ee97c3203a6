/*
 * Serializable holder for one identity-verification record. Values are stored and returned
 * unchanged, with no validation.
 */
package com.torrevan.collectcard.bean;

import java.io.Serializable;

public class CertificationBean implements Serializable {
    /**
     * The three image fields are typed Object. Callers must cast what they read back, which throws
     * ClassCastException on a mismatch. Serializing this bean also fails with
     * NotSerializableException if any of these holds a value that is not serializable.
     */
    private Object idCardBackOss;
    private Object idCardFrontOss;
    private Object idCardHoldOss;
    private String idCardNo;
    private String name;
    /**
     * Boxed, so state and userId read back as null until set.
     */
    private Integer state;
    private Integer userId;

    public Object getIdCardBackOss() {
        return idCardBackOss;
    }

    public Object getIdCardFrontOss() {
        return idCardFrontOss;
    }

    public Object getIdCardHoldOss() {
        return idCardHoldOss;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public String getName() {
        return name;
    }

    public Integer getState() {
        return state;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setIdCardBackOss(Object idCardBackOss) {
        this.idCardBackOss = idCardBackOss;
    }

    public void setIdCardFrontOss(Object idCardFrontOss) {
        this.idCardFrontOss = idCardFrontOss;
    }

    public void setIdCardHoldOss(Object idCardHoldOss) {
        this.idCardHoldOss = idCardHoldOss;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
