/*
 * Serializable holder for one row of a commission ranking.
 */
package com.torrevan.collectcard.bean;

import java.io.Serializable;

public class CommissionRankBean implements Serializable {
    /**
     * cms is a primitive double, so an unset value reads back as 0.0, while the boxed rank and
     * sort stay null.
     */
    private double  cms;
    private String  phone;
    private Integer  rank;
    private Integer sort;

    public double getCms() {
        return cms;
    }

    public String getPhone() {
        return phone;
    }

    public Integer getRank() {
        return rank;
    }

    public Integer getSort() {
        return sort;
    }

    public void setCms(double cms) {
        this.cms = cms;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }
}
