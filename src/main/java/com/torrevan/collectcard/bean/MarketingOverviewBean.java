/*
 * Carries summary figures for marketing results: counts of successes, failures and amount errors,
 * commission totals and a list of per-item commission entries. It is a Serializable holder with
 * plain getters and setters and no computed values.
 */
package com.torrevan.collectcard.bean;

import java.io.Serializable;
import java.util.List;

public class MarketingOverviewBean implements Serializable {
    /**
     * amountErrorCount : 3
     * failCount : 1
     * last30Commission : 0
     * successCount : 2
     * todayCommission : null
     * totalCommission : 0
     */

    private Integer amountErrorCount;
    /**
     * The list is stored and returned by reference, so a caller that changes the returned list
     * changes the one this object holds.
     */
    private List<CommissionBean> commissionCountChildDTOList;
    private Integer failCount;
    /**
     * Commission amounts are boxed Doubles, so an absent value stays null, as todayCommission does
     * in the sample, and must be checked before unboxing.
     */
    private Double last30Commission;
    private Integer successCount;
    private Double todayCommission;
    private Double totalCommission;

    public Integer getAmountErrorCount() {
        return amountErrorCount;
    }

    public List<CommissionBean> getCommissionCountChildDTOList() {
        return commissionCountChildDTOList;
    }

    public Integer getFailCount() {
        return failCount;
    }

    public Double getLast30Commission() {
        return last30Commission;
    }

    public Integer getSuccessCount() {
        return successCount;
    }

    public Double getTodayCommission() {
        return todayCommission;
    }

    public Double getTotalCommission() {
        return totalCommission;
    }

    public void setAmountErrorCount(Integer amountErrorCount) {
        this.amountErrorCount = amountErrorCount;
    }

    public void setCommissionCountChildDTOList(List<CommissionBean> commissionCountChildDTOList) {
        this.commissionCountChildDTOList = commissionCountChildDTOList;
    }

    public void setFailCount(Integer failCount) {
        this.failCount = failCount;
    }

    public void setLast30Commission(Double last30Commission) {
        this.last30Commission = last30Commission;
    }

    public void setSuccessCount(Integer successCount) {
        this.successCount = successCount;
    }

    public void setTodayCommission(Double todayCommission) {
        this.todayCommission = todayCommission;
    }

    public void setTotalCommission(Double totalCommission) {
        this.totalCommission = totalCommission;
    }


}
