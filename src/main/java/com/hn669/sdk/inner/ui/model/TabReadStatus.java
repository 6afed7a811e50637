package com.hn669.sdk.inner.ui.model;

/**
 * H5 页面通过 h5Game.readCall 传入的页签红点状态（Gson 解析）
 */
public class TabReadStatus {

    /** 页签序号，从 1 开始 */
    private int position;

    /** true 显示红点 */
    private boolean readStatus;

    /**
     * Reads 0 when the field is missing, since real positions start at 1.
     */
    public int getPosition() {
        return position;
    }

    public boolean isReadStatus() {
        return readStatus;
    }
}
