/*
 * Request under the "send_verify" service for an SMS code, addressed either by phone or by
 * username. The three constructors fix which of the two fields is set and store the verify kind as
 * an enum ordinal.
 */
package com.hn669.sdk.inner.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.hn669.sdk.inner.params.bean.VerifyType;

/**
 * 发送短信验证码，type 为 VerifyType 的序号
 */
public class SendVerifyReuqestParams extends BaseRequestParams implements Parcelable {

    private static final String SERVICE = "send_verify";

    private String phone;
    private String username;
    private int type;

    /**
     * Defaults the kind to PHONE_VERIFY and leaves username null.
     */
    public SendVerifyReuqestParams(String phone) {
        this(phone, VerifyType.PHONE_VERIFY);
    }

    /**
     * Both parameters are Strings, so this overload takes the second one as a game id, not as a
     * VerifyType. The phone stays null and the kind is USERNAME_VERIFY.
     */
    public SendVerifyReuqestParams(String username, String gameId) {
        this.username = username;
        this.type = VerifyType.USERNAME_VERIFY.ordinal();
        setGameId(gameId);
    }

    public SendVerifyReuqestParams(String phone, VerifyType verifyType) {
        this.phone = phone;
        // ordinal() depends on the declaration order in VerifyType, so reordering its constants
        // changes the number that is sent.
        this.type = verifyType.ordinal();
    }

    @Override
    public String getServiceString() {
        return SERVICE;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.phone);
        dest.writeString(this.username);
        dest.writeInt(this.type);
    }

    protected SendVerifyReuqestParams(Parcel in) {
        super(in);
        this.phone = in.readString();
        this.username = in.readString();
        this.type = in.readInt();
    }

    public static final Creator<SendVerifyReuqestParams> CREATOR = new Creator<SendVerifyReuqestParams>() {
        @Override
        public SendVerifyReuqestParams createFromParcel(Parcel source) {
            return new SendVerifyReuqestParams(source);
        }

        @Override
        public SendVerifyReuqestParams[] newArray(int size) {
            return new SendVerifyReuqestParams[size];
        }
    };
}
