/*
 * Models the reply for the red package screen: role details, balance and expiry, level and
 * recharge item lists, the hongbao_log history, withdraw amounts and the is_bind_zfb flag with its
 * account details. RedpackageResponseParams binds ResponseParams to RedpackageResponseData, and
 * both can pass through Parcels. The outer class leaves its parcel state to super, while the
 * nested class writes and reads its fifteen members in one fixed order. Nested lists are written
 * with writeTypedList and rebuilt from the RedpackageItem and RedpackageHistory CREATORs.
 */
package com.hn669.sdk.inner.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.hn669.sdk.inner.params.bean.RedpackageHistory;
import com.hn669.sdk.inner.params.bean.RedpackageItem;

import java.util.ArrayList;

public class RedpackageResponseParams extends ResponseParams<RedpackageResponseParams.RedpackageResponseData> {

    public RedpackageResponseParams() {
    }

    /**
     * Lets the base class restore its own parcel state; this class adds no parcelled fields of its
     * own.
     */
    protected RedpackageResponseParams(Parcel in) {
        super(in);
    }

    /**
     * Values such as balance and role_level are held as String, so any arithmetic on them needs
     * parsing first.
     */
    public static class RedpackageResponseData implements Parcelable {


        /**
         * Returns the raw flag; per the field's own note 0 means not bound and 1 means bound, and
         * the int default 0 applies when nothing sets it.
         */
        public int getIs_bind_zfb() {
            return is_bind_zfb;
        }

        public void setIs_bind_zfb(int is_bind_zfb) {
            this.is_bind_zfb = is_bind_zfb;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getZfb_account() {
            return zfb_account;
        }

        public void setZfb_account(String zfb_account) {
            this.zfb_account = zfb_account;
        }

        /**
         * 游戏昵称
         */
        private String nickname;

        /**
         * 角色ID
         */
        private String role_id;

        /**
         * 角色等级
         */
        private String role_level;

        /**
         * 角色创建时间
         */
        private String add_time_text;

        /**
         * 红包余额
         */
        private String balance;

        /**
         * 红包过期时间
         */
        private String hongbao_expiration_time;

        /**
         * 是否有未领取红包
         */
        private String unaccepted_hongbao;
        /**
         * 等级红包
         */
        private ArrayList<RedpackageItem> level_hongbao;
        /**
         * 充值红包
         */
        private ArrayList<RedpackageItem> recharge_hongbao;

        /**
         * 提示信息
         */
        private String withdraw_remark;
        /**
         * 是否绑定支付宝；0：否；1：是
         */
        private int is_bind_zfb;
        /**
         * 绑定支付宝名称
         */
        private String real_name;
        /**
         * 绑定支付宝账号
         */
        private String zfb_account;
        /**
         * Holds the offered withdrawal amounts as strings; it is parcelled with writeStringArray,
         * so a null array reads back as null rather than as an empty array.
         */
        private String[] withdraw_amount;

        /**
         * History entries, rebuilt through RedpackageHistory.CREATOR when read from a Parcel.
         */
        private ArrayList<RedpackageHistory> hongbao_log;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getRole_id() {
            return role_id;
        }

        public void setRole_id(String role_id) {
            this.role_id = role_id;
        }

        public String getRole_level() {
            return role_level;
        }

        public void setRole_level(String role_level) {
            this.role_level = role_level;
        }

        public String getAdd_time_text() {
            return add_time_text;
        }

        public void setAdd_time_text(String add_time_text) {
            this.add_time_text = add_time_text;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getHongbao_expiration_time() {
            return hongbao_expiration_time;
        }

        public void setHongbao_expiration_time(String hongbao_expiration_time) {
            this.hongbao_expiration_time = hongbao_expiration_time;
        }

        public String getUnaccepted_hongbao() {
            return unaccepted_hongbao;
        }

        public void setUnaccepted_hongbao(String unaccepted_hongbao) {
            this.unaccepted_hongbao = unaccepted_hongbao;
        }

        public ArrayList<RedpackageItem> getLevel_hongbao() {
            return level_hongbao;
        }

        public void setLevel_hongbao(ArrayList<RedpackageItem> level_hongbao) {
            this.level_hongbao = level_hongbao;
        }

        public ArrayList<RedpackageItem> getRecharge_hongbao() {
            return recharge_hongbao;
        }

        public void setRecharge_hongbao(ArrayList<RedpackageItem> recharge_hongbao) {
            this.recharge_hongbao = recharge_hongbao;
        }

        public String getWithdraw_remark() {
            return withdraw_remark;
        }

        public void setWithdraw_remark(String withdraw_remark) {
            this.withdraw_remark = withdraw_remark;
        }

        public ArrayList<RedpackageHistory> getHongbao_log() {
            return hongbao_log;
        }

        public void setHongbao_log(ArrayList<RedpackageHistory> hongbao_log) {
            this.hongbao_log = hongbao_log;
        }

        /**
         * Returns the array held by this object rather than a copy, so changes made by the caller
         * are seen here.
         */
        public String[] getWithdraw_amount() {
            return withdraw_amount;
        }

        public void setWithdraw_amount(String[] withdraw_amount) {
            this.withdraw_amount = withdraw_amount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes seven strings, then the two RedpackageItem lists, then remark, flag and zfb
         * details, then the history list and amounts; writeTypedList stores a null list as a
         * marker, so it reads back as null rather than empty.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.nickname);
            dest.writeString(this.role_id);
            dest.writeString(this.role_level);
            dest.writeString(this.add_time_text);
            dest.writeString(this.balance);
            dest.writeString(this.hongbao_expiration_time);
            dest.writeString(this.unaccepted_hongbao);
            // The list is preceded by its size, and each RedpackageItem then writes its own fields
            // through its writeToParcel.
            dest.writeTypedList(this.level_hongbao);
            dest.writeTypedList(this.recharge_hongbao);
            dest.writeString(this.withdraw_remark);
            dest.writeInt(this.is_bind_zfb);
            dest.writeString(this.real_name);
            dest.writeString(this.zfb_account);
            dest.writeTypedList(this.hongbao_log);
            dest.writeStringArray(this.withdraw_amount);
        }

        /**
         * Reads in exactly the order writeToParcel wrote; for example the int is_bind_zfb sits
         * between withdraw_remark and real_name, and moving it on one side only misaligns every
         * later field.
         */
        protected RedpackageResponseData(Parcel in) {
            this.nickname = in.readString();
            this.role_id = in.readString();
            this.role_level = in.readString();
            this.add_time_text = in.readString();
            this.balance = in.readString();
            this.hongbao_expiration_time = in.readString();
            this.unaccepted_hongbao = in.readString();
            // Needs the item CREATOR because a typed list stores only each item's fields, not its
            // class name.
            this.level_hongbao = in.createTypedArrayList(RedpackageItem.CREATOR);
            this.recharge_hongbao = in.createTypedArrayList(RedpackageItem.CREATOR);
            this.withdraw_remark = in.readString();
            this.is_bind_zfb = in.readInt();
            this.real_name = in.readString();
            this.zfb_account = in.readString();
            this.hongbao_log = in.createTypedArrayList(RedpackageHistory.CREATOR);
            this.withdraw_amount = in.createStringArray();
        }

        /**
         * Rebuilds RedpackageResponseData from a Parcel and allocates typed arrays of it.
         */
        public static final Creator<RedpackageResponseData> CREATOR = new Creator<RedpackageResponseData>() {
            @Override
            public RedpackageResponseData createFromParcel(Parcel source) {
                return new RedpackageResponseData(source);
            }

            @Override
            public RedpackageResponseData[] newArray(int size) {
                return new RedpackageResponseData[size];
            }
        };
    }
}
