package com.torrevan.collectcard.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable card holder. writeToParcel and the Parcel constructor must list the fields in the
 * same order and types; reordering one without the other mixes up the values.
 */
public class CardBean implements Parcelable {

    private String      cardNo;
    private String      cardPwd;
    private String      orderNo;
    private String      cardState;
    private Integer     cardStateCode;

    public CardBean() {
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written. May be 0 or {@link
     *              #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardNo);
        dest.writeString(cardPwd);
        dest.writeString(orderNo);
        dest.writeString(cardState);
        // writeValue keeps a null cardStateCode null.
        dest.writeValue(cardStateCode);
    }

    protected CardBean(Parcel in) {
        cardNo = in.readString();
        cardPwd = in.readString();
        orderNo = in.readString();
        cardState = in.readString();
        cardStateCode = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android finds the creator through this public static CREATOR field, so its name and
     * modifiers must stay.
     */
    public static final Parcelable.Creator<CardBean> CREATOR = new Parcelable.Creator<CardBean>() {
        @Override
        public CardBean createFromParcel(Parcel in) {
            return new CardBean(in);
        }

        @Override
        public CardBean[] newArray(int size) {
            return new CardBean[size];
        }
    };

    /**
     * Describe the kinds of special objects contained in this Parcelable
     * instance's marshaled representation. For example, if the object will
     * include a file descriptor in the output of {@link #writeToParcel(Parcel,
     * int)}, the return value of this method must include the
     * {@link #CONTENTS_FILE_DESCRIPTOR} bit.
     *
     * @return a bitmask indicating the set of special object types marshaled
     * by this Parcelable object instance.
     */
    @Override
    public int describeContents() {
        // Returns 0 because only strings and an Integer are written, with no file descriptors.
        return 0;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardPwd() {
        return cardPwd;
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


}
