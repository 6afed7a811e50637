package com.hn669.sdk.inner.ui.model;

/**
 * 活动页推广下载信息（Gson 解析；下载功能尚未实现，暂无字段被读取）
 */
public class PromotionInfo {
}
