/*
 * Serializable holder for one commission entry. Every field is a String, stored and returned
 * unchanged.
 */
package com.torrevan.collectcard.bean;

import java.io.Serializable;

public class Commission implements Serializable {
    /**
     * Values such as commission, pamount and per are text; any sum or percentage calculation must
     * parse them first, and nothing here checks that they are numeric.
     */
    private String commission;
    private String divideCommissionTime;
    private String pamount;
    private String per;
    private String pname;
    private String shareUserName;

    public String getCommission() {
        return commission;
    }

    public String getDivideCommissionTime() {
        return divideCommissionTime;
    }

    public String getPamount() {
        return pamount;
    }

    public String getPer() {
        return per;
    }

    public String getPname() {
        return pname;
    }

    public String getShareUserName() {
        return shareUserName;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setDivideCommissionTime(String divideCommissionTime) {
        this.divideCommissionTime = divideCommissionTime;
    }

    public void setPamount(String pamount) {
        this.pamount = pamount;
    }

    public void setPer(String per) {
        this.per = per;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setShareUserName(String shareUserName) {
        this.shareUserName = shareUserName;
    }
}
