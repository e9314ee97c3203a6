/*
 * Represents one bank card that can be chosen for a withdrawal: its image URL, bank name, card
 * number, type, id, minimum withdrawal amount and a checked flag. It moves between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor, reached through CREATOR,
 * use the same field order. It also implements Serializable.
 */
package com.torrevan.collectcard.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

 //提现银行卡列表
public class WithdrawBean implements Parcelable, Serializable {

    /**
     * mTopUrl : 图片
     * mBankName : 银行卡名称
     * mBankNumber : 银行卡号码
     * mType : 银行卡类型
     */

    private String mTopUrl;
    private String mBankName;
    private String mBankNumber;
    private Integer mType;
    private String mId;
    private String mLimitMoney; //最低提现金额
    /**
     * mIsChecked holds the selection state and is false on a new instance.
     */
    private boolean mIsChecked;


    protected WithdrawBean(Parcel in) {
        mTopUrl = in.readString();
        mBankName = in.readString();
        mBankNumber = in.readString();
        // mType is read as a primitive int and boxed into the Integer field, matching writeInt in
        // writeToParcel.
        mType = in.readInt();
        mId = in.readString();
        mLimitMoney = in.readString();
        // The flag travels as a single byte: writeToParcel writes 1 for true and 0 for false, and
        // any nonzero byte reads back as true.
        mIsChecked = in.readByte() != 0;
    }

    public static final Creator<WithdrawBean> CREATOR = new Creator<WithdrawBean>() {
        @Override
        public WithdrawBean createFromParcel(Parcel in) {
            return new WithdrawBean(in);
        }

        @Override
        public WithdrawBean[] newArray(int size) {
            return new WithdrawBean[size];
        }
    };

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public void setChecked(boolean mIsChecked) {
        this.mIsChecked = mIsChecked;
    }

    public String getLimitMoney() {
        return mLimitMoney;
    }

    public void setLimitMoney(String mLimitMoney) {
        this.mLimitMoney = mLimitMoney;
    }

    public String getTopUrl() {
        return mTopUrl;
    }

    public void setTopUrl(String mTopUrl) {
        this.mTopUrl = mTopUrl;
    }

    public String getBankName() {
        return mBankName;
    }

    public void setBankName(String mBankName) {
        this.mBankName = mBankName;
    }

    public String getBankNumber() {
        return mBankNumber;
    }

    public void setBankNumber(String mBankNumber) {
        this.mBankNumber = mBankNumber;
    }

    public Integer getType() {
        return mType;
    }

    public void setType(Integer mType) {
        this.mType = mType;
    }

    public WithdrawBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTopUrl);
        dest.writeString(mBankName);
        dest.writeString(mBankNumber);
        dest.writeInt(mType);
        dest.writeString(mId);
        dest.writeString(mLimitMoney);
        dest.writeByte((byte) (mIsChecked ? 1 : 0));
    }
}
