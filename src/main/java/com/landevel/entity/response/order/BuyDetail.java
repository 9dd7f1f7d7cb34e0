/*
 * Describes an order to pay: oredrSn, an amount as a string, title, body, two notify URLs and a
 * nested AliPayParam. It is Parcelable, so writeToParcel, the Parcel constructor and CREATOR must
 * agree on one field sequence. The nested AliPayParam is written as a parcelable inside this one
 * and rebuilt through its own CREATOR when read.
 */
package com.landevel.entity.response.order;

import android.os.Parcel;
import android.os.Parcelable;

public class BuyDetail implements Parcelable {

    private String oredrSn;
    /**
     * The pay amount is kept as a String, not a number, so it reaches the parcel exactly as set.
     */
    private String payAmount;
    private String title;
    private String body;
    private String backNotifyUrlAliPay;
    private String backNotifyUrlWx;
    private AliPayParam params;

    public String getOredrSn() {
        return oredrSn;
    }

    public void setOredrSn(String oredrSn) {
        this.oredrSn = oredrSn;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBackNotifyUrlAliPay() {
        return backNotifyUrlAliPay;
    }

    public void setBackNotifyUrlAliPay(String backNotifyUrlAliPay) {
        this.backNotifyUrlAliPay = backNotifyUrlAliPay;
    }

    public String getBackNotifyUrlWx() {
        return backNotifyUrlWx;
    }

    public void setBackNotifyUrlWx(String backNotifyUrlWx) {
        this.backNotifyUrlWx = backNotifyUrlWx;
    }

    public AliPayParam getParams() {
        return params;
    }

    public void setParams(AliPayParam params) {
        this.params = params;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.oredrSn);
        dest.writeString(this.payAmount);
        dest.writeString(this.title);
        dest.writeString(this.body);
        dest.writeString(this.backNotifyUrlAliPay);
        dest.writeString(this.backNotifyUrlWx);
        // params goes last, after the six strings, and the constructor reads six strings and then
        // the parcelable. Adding a field therefore means inserting its write and its read at the
        // same position in both methods.
        dest.writeParcelable(this.params, flags);
    }

    public BuyDetail() {
    }

    protected BuyDetail(Parcel in) {
        this.oredrSn = in.readString();
        this.payAmount = in.readString();
        this.title = in.readString();
        this.body = in.readString();
        this.backNotifyUrlAliPay = in.readString();
        this.backNotifyUrlWx = in.readString();
        // AliPayParam's class loader lets readParcelable find the nested type's CREATOR.
        this.params = in.readParcelable(AliPayParam.class.getClassLoader());
    }

    public static final Parcelable.Creator<BuyDetail> CREATOR = new Parcelable.Creator<BuyDetail>() {
        @Override
        public BuyDetail createFromParcel(Parcel source) {
            return new BuyDetail(source);
        }

        @Override
        public BuyDetail[] newArray(int size) {
            return new BuyDetail[size];
        }
    };
}
