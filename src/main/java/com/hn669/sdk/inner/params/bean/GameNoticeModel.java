/*
 * Holds one game notice read from JSON and passes it between Android components as a Parcelable.
 * The notice carries an article ID, title, subtitle, body text, the kf_btn_switch integer, a tab
 * target and an extra field. Instances come from JSON deserialization or from CREATOR, and the
 * only constructor shown takes a Parcel. writeToParcel and the Parcel constructor both follow the
 * declaration order (four strings, the int, then two strings) and must stay in step.
 */
package com.hn669.sdk.inner.params.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GameNoticeModel implements Parcelable {

    @SerializedName("article_id")
    private String articleId;
    @SerializedName("title")
    private String title;
    @SerializedName("title_subtitle")
    private String titleSubtitle;
    @SerializedName("content")
    private String content;

    /**
     * Kept as the raw integer from kf_btn_switch. getKFBTSwitch applies no boolean rule, so
     * callers decide which values mean on.
     */
    @SerializedName("kf_btn_switch")
    private int KFBTSwitch;
    @SerializedName("jump_to_tab")
    private String jumpToTab;
    @SerializedName("extra_field")
    private String extraField;

    public int getKFBTSwitch() {
        return KFBTSwitch;
    }

    public void setKFBTSwitch(int KFBTSwitch) {
        this.KFBTSwitch = KFBTSwitch;
    }

    public String getJumpToTab() {
        return jumpToTab;
    }

    public void setJumpToTab(String jumpToTab) {
        this.jumpToTab = jumpToTab;
    }

    public String getExtraField() {
        return extraField;
    }

    public void setExtraField(String extraField) {
        this.extraField = extraField;
    }

    /**
     * Each readString matches one writeString in writeToParcel. Swapping two of them would
     * silently put one field's text into another, because all are strings and nothing checks which
     * is which.
     */
    protected GameNoticeModel(Parcel in) {
        this.articleId = in.readString();
        this.title = in.readString();
        this.titleSubtitle = in.readString();
        this.content = in.readString();
        this.KFBTSwitch = in.readInt();
        this.jumpToTab = in.readString();
        this.extraField = in.readString();
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleSubtitle() {
        return titleSubtitle;
    }

    public void setTitleSubtitle(String titleSubtitle) {
        this.titleSubtitle = titleSubtitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.articleId);
        dest.writeString(this.title);
        dest.writeString(this.titleSubtitle);
        dest.writeString(this.content);
        // The only non-string value sits between content and jumpToTab. Moving this write without
        // moving the matching readInt would shift every later field.
        dest.writeInt(this.KFBTSwitch);
        dest.writeString(this.jumpToTab);
        dest.writeString(this.extraField);
    }

    public static final Creator<GameNoticeModel> CREATOR = new Creator<GameNoticeModel>() {
        @Override
        public GameNoticeModel createFromParcel(Parcel in) {
            return new GameNoticeModel(in);
        }

        @Override
        public GameNoticeModel[] newArray(int size) {
            return new GameNoticeModel[size];
        }
    };

}
