/*
 * Bundles counts and money totals for card results: error, incorrect and success counts, plus
 * incorrect, success and transferred amounts. It is a Serializable holder with no logic.
 */
package com.torrevan.collectcard.bean;

import java.io.Serializable;

public class StatBean implements Serializable {
    /**
     * error : 2
     * incorrect : 1
     * incorrectMoney : 718.74
     * success : 1
     * successMoney : 357
     * transferredMoney : 2434
     */

    private Integer  error;
    /**
     * Counts are boxed Integers and amounts are boxed Doubles, so any of them may be null and must
     * be checked before unboxing. Double holds binary fractions, so a sample amount like 718.74 is
     * not stored exactly.
     */
    private Integer  incorrect;
    private Double incorrectMoney;
    private Integer  success;
    private Double  successMoney;
    private Double transferredMoney;


    public Integer getError() {
        return error;
    }

    public Integer getIncorrect() {
        return incorrect;
    }

    public Double getIncorrectMoney() {
        return incorrectMoney;
    }

    public Integer getSuccess() {
        return success;
    }

    public Double getSuccessMoney() {
        return successMoney;
    }

    public Double getTransferredMoney() {
        return transferredMoney;
    }

    public void setError(Integer  error) {
        this.error = error;
    }

    public void setIncorrect(Integer  incorrect) {
        this.incorrect = incorrect;
    }

    public void setIncorrectMoney(Double incorrectMoney) {
        this.incorrectMoney = incorrectMoney;
    }

    public void setSuccess(Integer  success) {
        this.success = success;
    }

    public void setSuccessMoney(Double  successMoney) {
        this.successMoney = successMoney;
    }

    public void setTransferredMoney(Double  transferredMoney) {
        this.transferredMoney = transferredMoney;
    }
}
