/*
 * Holds two strings, a QR code value and an account value, and makes them Parcelable so that a
 * BuyDetail can carry them inside its own parcel.
 */
package com.landevel.entity.response.order;

import android.os.Parcel;
import android.os.Parcelable;

public class AliPayParam implements Parcelable{
    private String alipay_qrcode;
    private String alipay_account;

    public String getAlipay_qrcode() {
        return alipay_qrcode;
    }

    public void setAlipay_qrcode(String alipay_qrcode) {
        this.alipay_qrcode = alipay_qrcode;
    }

    public String getAlipay_account() {
        return alipay_account;
    }

    public void setAlipay_account(String alipay_account) {
        this.alipay_account = alipay_account;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the QR code first and the account second; the Parcel constructor reads in the same
     * order, and reversing either side would swap the two values on arrival.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.alipay_qrcode);
        dest.writeString(this.alipay_account);
    }

    public AliPayParam() {
    }

    protected AliPayParam(Parcel in) {
        this.alipay_qrcode = in.readString();
        this.alipay_account = in.readString();
    }

    public static final Parcelable.Creator<AliPayParam> CREATOR = new Parcelable.Creator<AliPayParam>() {
        @Override
        public AliPayParam createFromParcel(Parcel source) {
            return new AliPayParam(source);
        }

        @Override
        public AliPayParam[] newArray(int size) {
            return new AliPayParam[size];
        }
    };
}
