/*
 * Serializable holder for one bill list entry. Each value is kept as set and returned by its
 * getter, with no checks or conversions.
 */
package com.torrevan.collectcard.bean;

import java.io.Serializable;

public class BillInfoBean implements Serializable {
    private String  addTime;
    /**
     * amount and addTime are plain strings; any numeric or date handling has to parse them first.
     */
    private String  amount;
    private String  billName;
    private Integer id;
    private String  orderId;
    /**
     * orderIdIndex is a separate field from orderId and is not computed from it here.
     */
    private String  orderIdIndex;
    private String  remarks;
    private String  source;
    /**
     * state, type and id are boxed, so each reads back as null when unset and throws
     * NullPointerException if unboxed in that case.
     */
    private Integer state;
    private Integer type;

    public String getAddTime() {
        return addTime;
    }

    public String getAmount() {
        return amount;
    }

    public String getBillName() {
        return billName;
    }

    public Integer getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderIdIndex() {
        return orderIdIndex;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSource() {
        return source;
    }

    public Integer getState() {
        return state;
    }

    public Integer getType() {
        return type;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBillName(String billName) {
        this.billName = billName;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderIdIndex(String orderIdIndex) {
        this.orderIdIndex = orderIdIndex;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
