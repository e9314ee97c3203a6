/*
 * Serializable value holder for one bank entry. Each field is stored and returned unchanged
 * through its accessor pair, with no validation.
 */
package com.torrevan.collectcard.bean;

import java.io.Serializable;

/**
 * Boxed fields stay null until set, so unboxing an unset getCommission, getLimitOnce or getId
 * throws NullPointerException.
 */
public class BankInfoBean implements Serializable {
    private Double  bankSurplusLimit;
    private Double  commission;
    private Integer id;
    private Double  limitOnce;
    private String  no;
    private String  operatorName;
    private Integer type;
    /**
     * The accessors keep the field's leading lowercase s in their names (getsImageUrl,
     * setsImageUrl), so code that looks them up by name must use that exact spelling.
     */
    private String  sImageUrl;

    public Double getBankSurplusLimit() {
        return bankSurplusLimit;
    }

    public Double getCommission() {
        return commission;
    }

    public Integer getId() {
        return id;
    }

    public Double getLimitOnce() {
        return limitOnce;
    }

    public String getNo() {
        return no;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public Integer getType() {
        return type;
    }

    public String getsImageUrl() {
        return sImageUrl;
    }

    public void setBankSurplusLimit(Double bankSurplusLimit) {
        this.bankSurplusLimit = bankSurplusLimit;
    }

    public void setCommission(Double commission) {
        this.commission = commission;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLimitOnce(Double limitOnce) {
        this.limitOnce = limitOnce;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setsImageUrl(String sImageUrl) {
        this.sImageUrl = sImageUrl;
    }
}
