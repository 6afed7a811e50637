/*
 * Package-private string tables for the queue screen, where index i in LANGUAGE_CODE selects row i
 * of LANGUAGE_CONTENT: "zh_tw" is index 1, the traditional Chinese row.
 */
package com.mellerel.framework.queue;

/**
 * 排队界面的多语言文本：[0]标题，[1]倒计时后的说明，[2..5]随机提示
 */
class QueueConstants {

    static final String[] LANGUAGE_CODE = {"zh_cn", "zh_tw", "en"};

    /**
     * Every row holds six entries in the same order, so adding a language takes a code and a full
     * row at the same index.
     */
    static final String[][] LANGUAGE_CONTENT = {
            {"登录排队中", "后可重新登录", "当前登录人数较多，请耐心等待", "服务器繁忙，正在为您排队",
                    "排队结束后请重新登录", "感谢您的耐心等待"},
            {"登入排隊中", "後可重新登入", "當前登入人數較多，請耐心等待", "伺服器繁忙，正在為您排隊",
                    "排隊結束後請重新登入", "感謝您的耐心等待"},
            {"Waiting in line", "until you can log in again", "Many players are logging in, please wait",
                    "The server is busy, you are in the queue", "Please log in again when the queue ends",
                    "Thank you for your patience"},
    };
}
