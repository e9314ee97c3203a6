/*
 * Serializable holder for the details of one withdrawal record. Each value is kept exactly as set
 * and returned by its getter, with no parsing, validation or derived fields.
 */
package com.torrevan.collectcard.bean;

import java.io.Serializable;

public class BillDetailBean implements Serializable {
    private String  accountNo;
    /**
     * Amount and commission are stored as text, so they must be parsed before any arithmetic, and
     * nothing here checks that they hold numbers.
     */
    private String  amount;
    private String  beginTime;
    private String  commission;
    private String  endTime;
    private String  errorMsg;
    private String  operatorName;
    /**
     * state is text while stateCode is a boxed number. They are separate fields, and nothing here
     * keeps them consistent with each other.
     */
    private String  state;
    /**
     * Null until set; unboxing it for a switch or comparison throws NullPointerException in that
     * case.
     */
    private Integer  stateCode;
    private String  thirdWithdrawalId;
    /**
     * withdrawalNo and thirdWithdrawalId are independent strings; neither is derived from the
     * other.
     */
    private String  withdrawalNo;

    public String getAccountNo() {
        return accountNo;
    }

    public String getAmount() {
        return amount;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getCommission() {
        return commission;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getState() {
        return state;
    }

    public Integer getStateCode() {
        return stateCode;
    }

    public String getThirdWithdrawalId() {
        return thirdWithdrawalId;
    }

    public String getWithdrawalNo() {
        return withdrawalNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateCode(Integer stateCode) {
        this.stateCode = stateCode;
    }

    public void setThirdWithdrawalId(String thirdWithdrawalId) {
        this.thirdWithdrawalId = thirdWithdrawalId;
    }

    public void setWithdrawalNo(String withdrawalNo) {
        this.withdrawalNo = withdrawalNo;
    }
}
