/*
 * Holds one card order's details and can move between Android components either as a Parcelable or
 * through Java serialization. writeToParcel writes the sixteen fields in one fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order. A Parcel
 * carries no field names, so the two sequences must stay aligned. A no-argument constructor lets
 * callers build an empty instance and fill it through the setters.
 */
package com.torrevan.collectcard.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DetailBean implements Parcelable, Serializable {

    private String mName;
    /**
     * Face value is a primitive long, while the real face value and both costs are Strings, so
     * comparing them needs parsing first.
     */
    private long mFaceValue;
    private String mCardNum;
    private String mCardSecret;
    /**
     * mstate is a boxed Integer, but it travels through the parcel as a primitive int using
     * writeInt and readInt.
     */
    private Integer mstate;
    private String mBussinessState;
    private String mCost;
    private String mRealFaceValue;
    private String mRealCost;
    private String mAddTime;
    private String mDeliveryTime;
    private String mCarrier;
    private String mProduct;
    private String mArea;
    private String mId;
    private String mOrderNum;

    public DetailBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or moving a
     * field in one method but not the other shifts every later read and gives wrong values.
     */
    protected DetailBean(Parcel in) {
        mName = in.readString();
        mFaceValue = in.readLong();
        mCardNum = in.readString();
        mCardSecret = in.readString();
        mstate = in.readInt();
        mBussinessState = in.readString();
        mCost = in.readString();
        mRealFaceValue = in.readString();
        mRealCost = in.readString();
        mAddTime = in.readString();
        mDeliveryTime = in.readString();
        mCarrier = in.readString();
        mProduct = in.readString();
        mArea = in.readString();
        mId = in.readString();
        mOrderNum = in.readString();
    }

    /**
     * Android finds this static CREATOR field by name to rebuild instances from a Parcel; newArray
     * only allocates an array of the requested size, with every slot null.
     */
    public static final Creator<DetailBean> CREATOR = new Creator<DetailBean>() {
        @Override
        public DetailBean createFromParcel(Parcel in) {
            return new DetailBean(in);
        }

        @Override
        public DetailBean[] newArray(int size) {
            return new DetailBean[size];
        }
    };

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public long getFaceValue() {
        return mFaceValue;
    }

    public void setFaceValue(long mFaceValue) {
        this.mFaceValue = mFaceValue;
    }

    public String getCardNum() {
        return mCardNum;
    }

    public void setCardNum(String mCardNum) {
        this.mCardNum = mCardNum;
    }

    public String getCardSecret() {
        return mCardSecret;
    }

    public void setCardSecret(String mCardSecret) {
        this.mCardSecret = mCardSecret;
    }

    public Integer getMstate() {
        return mstate;
    }

    public void setMstate(Integer mstate) {
        this.mstate = mstate;
    }

    public String getBussinessState() {
        return mBussinessState;
    }

    public void setBussinessState(String mBussinessState) {
        this.mBussinessState = mBussinessState;
    }

    public String getCost() {
        return mCost;
    }

    public void setCost(String mCost) {
        this.mCost = mCost;
    }

    public String getRealFaceValue() {
        return mRealFaceValue;
    }

    public void setRealFaceValue(String mRealFaceValue) {
        this.mRealFaceValue = mRealFaceValue;
    }

    public String getRealCost() {
        return mRealCost;
    }

    public void setRealCost(String mRealCost) {
        this.mRealCost = mRealCost;
    }

    public String getAddTime() {
        return mAddTime;
    }

    public void setAddTime(String mAddTime) {
        this.mAddTime = mAddTime;
    }

    public String getDeliveryTime() {
        return mDeliveryTime;
    }

    public void setDeliveryTime(String mDeliveryTime) {
        this.mDeliveryTime = mDeliveryTime;
    }

    public String getCarrier() {
        return mCarrier;
    }

    public void setCarrier(String mCarrier) {
        this.mCarrier = mCarrier;
    }

    public String getProduct() {
        return mProduct;
    }

    public void setProduct(String mProduct) {
        this.mProduct = mProduct;
    }

    public String getArea() {
        return mArea;
    }

    public void setArea(String mArea) {
        this.mArea = mArea;
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getOrderNum() {
        return mOrderNum;
    }

    public void setOrderNum(String mOrderNum) {
        this.mOrderNum = mOrderNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the parcel format: name, face value, card number, card secret, state,
        // business state, cost, real face value, real cost, add time, delivery time, carrier,
        // product, area, id, order number. The flags argument is not used.
        dest.writeString(mName);
        dest.writeLong(mFaceValue);
        dest.writeString(mCardNum);
        dest.writeString(mCardSecret);
        dest.writeInt(mstate);
        dest.writeString(mBussinessState);
        dest.writeString(mCost);
        dest.writeString(mRealFaceValue);
        dest.writeString(mRealCost);
        dest.writeString(mAddTime);
        dest.writeString(mDeliveryTime);
        dest.writeString(mCarrier);
        dest.writeString(mProduct);
        dest.writeString(mArea);
        dest.writeString(mId);
        dest.writeString(mOrderNum);
    }
}
