/*
 * Serializable holder for commission totals and counts. Values are stored and returned unchanged,
 * with no derived figures.
 */
package com.torrevan.collectcard.bean;

import java.io.Serializable;

public class CommissionBean implements Serializable {
    /**
     * The counts are boxed Integers, so an unset count is null rather than 0. Adding successCount
     * and failCount without a null check throws NullPointerException. Nothing here checks that the
     * counts agree with pcount.
     */
    private Integer     amountErrorCount;
    private Integer     failCount;
    private Double      pcommission;
    private Integer     pcount;
    private String      pname;
    private Integer     successCount;

    public Integer getAmountErrorCount() {
        return amountErrorCount;
    }

    public Integer getFailCount() {
        return failCount;
    }

    public Double getPcommission() {
        return pcommission;
    }

    public Integer getPcount() {
        return pcount;
    }

    public String getPname() {
        return pname;
    }

    public Integer getSuccessCount() {
        return successCount;
    }

    public void setAmountErrorCount(Integer amountErrorCount) {
        this.amountErrorCount = amountErrorCount;
    }

    public void setFailCount(Integer failCount) {
        this.failCount = failCount;
    }

    public void setPcommission(Double pcommission) {
        this.pcommission = pcommission;
    }

    public void setPcount(Integer pcount) {
        this.pcount = pcount;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setSuccessCount(Integer successCount) {
        this.successCount = successCount;
    }
}
