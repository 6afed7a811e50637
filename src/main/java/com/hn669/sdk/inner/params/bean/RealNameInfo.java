/*
 * Tracks real-name and adult status flags and derives two decisions from them: whether the age
 * gate applies and whether payment must wait for real-name certification. Callers set the state
 * through setters, and it travels between components as four bytes in a Parcel, written and read
 * in the same order.
 */
package com.hn669.sdk.inner.params.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameInfo implements Parcelable {

    public static final Creator<RealNameInfo> CREATOR = new Creator<RealNameInfo>() {
        @Override
        public RealNameInfo createFromParcel(Parcel source) {
            return new RealNameInfo(source);
        }

        @Override
        public RealNameInfo[] newArray(int size) {
            return new RealNameInfo[size];
        }
    };
    /**
     * 用户是否成年
     */
    private boolean userAdultState = false;
    /**
     * 配置是否成年
     */
    private boolean configAdultState = false;
    /**
     * 支付前强制验证
     */
    private boolean needRealNameCertifiesBeforePayment = false;
    /**
     * 是否已经实名过
     */
    private boolean realNameCertified = false;

    public RealNameInfo() {
    }

    /**
     * Any nonzero byte reads as true, matching the 1/0 encoding in writeToParcel. The order must
     * stay userAdult, configAdult, needBeforePayment, certified.
     */
    protected RealNameInfo(Parcel in) {
        userAdultState = in.readByte() != 0;
        configAdultState = in.readByte() != 0;
        needRealNameCertifiesBeforePayment = in.readByte() != 0;
        realNameCertified = in.readByte() != 0;
    }

    public boolean isOpen() {
        // True only when the config flag is on and the user is not adult. Config true with user
        // false gives true, while an adult user or a config of false gives false.
        return configAdultState && !userAdultState;
    }

    public void setConfigAdultState(boolean configAdultState) {
        this.configAdultState = configAdultState;
    }

    public void setUserAdultState(boolean userAdultState) {
        this.userAdultState = userAdultState;
    }

    public boolean isNeedRealNameCertifiesBeforePayment() {
        // The payment requirement turns off once the user is certified:
        // needRealNameCertifiesBeforePayment true with realNameCertified true returns false.
        return needRealNameCertifiesBeforePayment && !realNameCertified;
    }

    public void setNeedRealNameCertifiesBeforePayment(boolean needRealNameCertifiesBeforePayment) {
        this.needRealNameCertifiesBeforePayment = needRealNameCertifiesBeforePayment;
    }

    public boolean isRealNameCertified() {
        return realNameCertified;
    }

    public void setRealNameCertified(boolean realNameCertified) {
        this.realNameCertified = realNameCertified;
    }

    @Override
    public String toString() {
        // Emits only the derived isOpen value, for example {"isOpen":true}; the four raw flags are
        // left out.
        JSONObject object = new JSONObject();
        try {
            object.put("isOpen", isOpen());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.userAdultState ? (byte) 1 : (byte) 0);
        dest.writeByte(this.configAdultState ? (byte) 1 : (byte) 0);
        dest.writeByte(this.needRealNameCertifiesBeforePayment ? (byte) 1 : (byte) 0);
        dest.writeByte(this.realNameCertified ? (byte) 1 : (byte) 0);
    }
}
