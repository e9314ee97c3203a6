/*
 * Serializable holder for a set of bank-related settings. Values are stored and returned unchanged
 * through plain getters and setters, with no checks or derived values.
 */
package com.torrevan.collectcard.bean;

import java.io.Serializable;

/**
 * Every field is a boxed type, so an unset value reads back as null, not 0, and unboxing
 * getLimitDay or getBankState into a primitive then throws NullPointerException. No
 * serialVersionUID is declared, so adding or removing fields changes the serialized form.
 */
public class BankConfig implements Serializable {
    private Integer alipayState;
    private Integer bankState;
    private Double  limitDay;
    private Double  surplusLimitDay;
    private String  tips;
    private Double  totalAmount;

    public Integer getAlipayState() {
        return alipayState;
    }

    public Integer getBankState() {
        return bankState;
    }

    public Double getLimitDay() {
        return limitDay;
    }

    public Double getSurplusLimitDay() {
        return surplusLimitDay;
    }

    public String getTips() {
        return tips;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setAlipayState(Integer alipayState) {
        this.alipayState = alipayState;
    }

    public void setBankState(Integer bankState) {
        this.bankState = bankState;
    }

    public void setLimitDay(Double limitDay) {
        this.limitDay = limitDay;
    }

    public void setSurplusLimitDay(Double surplusLimitDay) {
        this.surplusLimitDay = surplusLimitDay;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }
}
