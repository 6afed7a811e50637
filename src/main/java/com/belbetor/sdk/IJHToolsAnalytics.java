package com.belbetor.sdk;

/**
 * Analytics plugin contract; callers can ask isSupportMethod before sending an event an
 * implementation may not handle.
 */
public interface IJHToolsAnalytics extends IJHToolsPlugin {

    /**
     * Type codes are distinct across plugin interfaces: user 1, pay 2, push 3, share 4, analytics
     * 5, download 6.
     */
    int PLUGIN_TYPE = 5;

    /**
     * 登陆成功
     */
    void login(final String userId);

    /**
     * 注销登陆
     */
    void logout();

    /**
     * 支付接口——订单发起时调用
     *
     * @param transactionId   订单ID（必须唯一）
     * @param transactionType 订单名称 ( 如: 妖刀游侠大礼包/王者队服/... )
     * @param priceInMoney    人民币兑换价格 ( 如: 6 )
     * @param currencyType    人民兑换哪种虚拟币 ( 如: 元宝 )
     */
    void payRequest(String transactionId, String transactionType,
                    double priceInMoney, String currencyType);

    /**
     * 支付接口——支付完成时调用
     *
     * @param transactionId    订单ID （目前这里要与 payRequest() 接口transactionId 相同）
     * @param priceInToolMoney 虚拟币兑换数量 ( 如: 600 )
     * @param countType        购买数量的统计关键字
     */
    void pay(String transactionId, double priceInToolMoney, int countType);

    /**
     * 消耗
     *
     * @param goodsId     物品name
     * @param goodsName   物品ID
     * @param goodsNumber 数量
     */
    void use(String goodsId, int goodsName, double goodsNumber);

    /**
     * 购买
     */
    void buy(String item, int itemNumber, double priceInGame);

    /**
     * 任务开始
     */
    void startTask(String missionId, String type);

    /**
     * 任务结束
     */
    void finishTask(String missionId);

    /**
     * 任务失败
     */
    void failTask(String missionId);

    /**
     * 赠送
     */
    void bonus(String item, int itemNumber, double priceInGame, int reason);

    /**
     * 更新用户等级
     */
    void levelup(int level);

    /**
     * 开始关卡
     */
    void startLevel(final String level);

    /**
     * 结束关卡
     */
    void finishLevel(final String level);


    /**
     * 闯关失败
     */
    void failLevel(final String level);

}
