/*
 * Holds one stock-trading record for display. It combines order data, such as face value, cost,
 * outcome counts and a timestamp, with two view flags. The expand and delete-able flags are not in
 * the sample data, are false on a new instance and change only through their setters. Outcome
 * counts are ints, while money, sum, face value and time are Strings.
 */
package com.torrevan.collectcard.bean;

import java.io.Serializable;

//库存交易
public class RecordBean implements Serializable {

    /**
     * discrepancy : 0 差异
     * faceValue : 100 面值
     * fail : 1 失败
     * frozen : 26 冻结
     * money : 3780.6  成本
     * name :  名称
     * orderNum : 861101266305024 订单号
     * pName :  话费充值
     * success : 1 成功
     * sum : 28 总共
     * time : 1554260091000 时间戳
     * title : 腾讯QQ币、创建成功、面值充值为:100
     * trading :  交易
     * wait : 1  等待
     */
    private String mId;
    /**
     * The outcome counts (discrepancy, fail, frozen, success, trading, wait) are primitive ints
     * and read 0 when unset. sum is a String, and nothing here checks that it matches the
     * individual counts.
     */
    private int mDiscrepancy;
    private String mFaceValue;
    private int mFail;
    private int mFrozen;
    private String mMoney;
    private String mName;
    private String mOrderNum;
    private String mPName;
    private int mSuccess;
    private String mSum;
    /**
     * mTime is a String even though the sample value 1554260091000 is numeric, so callers must
     * parse it before treating it as a date.
     */
    private String mTime;
    private String mTitle;
    private int mTrading;
    private int mWait;
    /**
     * View-state flags, both false on a new instance; they sit on the record so each row keeps its
     * own expand and delete state.
     */
    private boolean mIsExpand;
    private boolean mIsDeleteAble;

    public boolean isDeleteAble() {
        return mIsDeleteAble;
    }

    public void setDeleteAble(boolean mIsDeleteAble) {
        this.mIsDeleteAble = mIsDeleteAble;
    }

    public boolean isExpand() {
        return mIsExpand;
    }

    public void setExpand(boolean mIsExpand) {
        this.mIsExpand = mIsExpand;
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public int getDiscrepancy() {
        return mDiscrepancy;
    }

    public String getFaceValue() {
        return mFaceValue;
    }

    public int getFail() {
        return mFail;
    }

    public int getFrozen() {
        return mFrozen;
    }


    public String getMoney() {
        return mMoney;
    }

    public String getName() {
        return mName;
    }

    public String getOrderNum() {
        return mOrderNum;
    }

    public String getPName() {
        return mPName;
    }


    public int getSuccess() {
        return mSuccess;
    }

    public String getSum() {
        return mSum;
    }

    public String getTime() {
        return mTime;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getTrading() {
        return mTrading;
    }

    public int getWait() {
        return mWait;
    }



    public void setDiscrepancy(int discrepancy) {
        this.mDiscrepancy = discrepancy;
    }

    public void setFaceValue(String faceValue) {
        this.mFaceValue = faceValue;
    }

    public void setFail(int fail) {
        this.mFail = fail;
    }

    public void setFrozen(int frozen) {
        this.mFrozen = frozen;
    }


    public void setMoney(String money) {
        this.mMoney = money;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setOrderNum(String orderNum) {
        this.mOrderNum = orderNum;
    }

    public void setPName(String pName) {
        this.mPName = pName;
    }


    public void setSuccess(int success) {
        this.mSuccess = success;
    }

    public void setSum(String sum) {
        this.mSum = sum;
    }

    public void setTime(String time) {
        this.mTime = time;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setTrading(int trading) {
        this.mTrading = trading;
    }

    public void setWait(int wait) {
        this.mWait = wait;
    }
}
