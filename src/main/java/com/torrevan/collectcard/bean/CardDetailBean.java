/*
 * Serializable holder for the full record of one card. Its values, including the card number and
 * password, are stored and returned exactly as set. Most values are strings, including the money
 * amounts, so callers parse them before any calculation. Nothing here validates input or ties
 * related fields together.
 */
package com.torrevan.collectcard.bean;

import java.io.Serializable;

public class CardDetailBean implements Serializable {
    private String  beginTime;
    private String  businessState;
    private String  cardNo;
    /**
     * Kept in plain text exactly as set; the getter returns the same string.
     */
    private String  cardPwd;
    /**
     * cardState holds text and cardStateCode a boxed number for the card's state. Setting one does
     * not update the other.
     */
    private String  cardState;
    private Integer cardStateCode;
    private String  categoryType;
    /**
     * cost, faceValue, realCost and realFaceValue are all strings, so comparing them as text ("9"
     * versus "10") orders them wrongly unless each is parsed first.
     */
    private String  cost;
    private String  endTime;
    private String  faceValue;
    /**
     * Boxed, so an unset id is null and unboxing it throws NullPointerException.
     */
    private Integer id;
    private String  name;
    private String  orderNo;
    private String  provinceCode;
    private String  realCost;
    private String  realFaceValue;
    private String  spuType;
    /**
     * Not the same field as cardStateCode: this one is a String, that one an Integer, and each has
     * its own accessors. Picking the wrong getter silently yields the other value or a type
     * mismatch.
     */
    private String stateCode;

    public String getBeginTime() {
        return beginTime;
    }

    public String getBusinessState() {
        return businessState;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardPwd() {
        return cardPwd;
    }

    public String getCardState() {
        return cardState;
    }

    public Integer getCardStateCode() {
        return cardStateCode;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public String getCost() {
        return cost;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFaceValue() {
        return faceValue;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getRealCost() {
        return realCost;
    }

    public String getRealFaceValue() {
        return realFaceValue;
    }

    public String getSpuType() {
        return spuType;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setBusinessState(String businessState) {
        this.businessState = businessState;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardPwd(String cardPwd) {
        this.cardPwd = cardPwd;
    }

    public void setCardState(String cardState) {
        this.cardState = cardState;
    }

    public void setCardStateCode(Integer cardStateCode) {
        this.cardStateCode = cardStateCode;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFaceValue(String faceValue) {
        this.faceValue = faceValue;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setRealCost(String realCost) {
        this.realCost = realCost;
    }

    public void setRealFaceValue(String realFaceValue) {
        this.realFaceValue = realFaceValue;
    }

    public void setSpuType(String spuType) {
        this.spuType = spuType;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }
}
