package com.hn669.sdk.inner.content;

/**
 * Read-only view of one activity; title, detail page and image are returned as strings.
 */
public interface IActivityContent {

    /**
     * 获取当前的活动标题
     *
     * @return 当前活动标题
     */
    public String getActivityTitle();

    /**
     * 获取当前的活动详细信息H5地址
     *
     * @return 当前活动信息
     */
    public String getActivityDetailUrl();

    /**
     * 获取当前的活动图片信息
     *
     * @return 当前活动的图片信息
     */
    public String getActivityImageUrl();

    /**
     * 获取当前活动的开关状态
     */
    public boolean isActivityClosure();
}
