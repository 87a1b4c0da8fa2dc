package com.tencent.ai.tvs.env;

/**
 * Ordinals follow declaration order, so inserting or reordering constants shifts every later
 * ordinal().
 */
public enum  EUserAttrType {
    /** 用户中心首页 */
    HOMEPAGE,
    /** 版权运营 */
    CPOPERATION,
    /** 信息设置 */
    INFOSETTING,
    /** 通用协议 */
    AGREEMENT,
    /** 隐私协议 */
    PRIVACY,
    /** 意见反馈 */
    FEEDBACK,
    /** 充值协议 */
    RECHARGE,
    /** 任务中心 */
    TSKCENTER,
    /** 通用协议v1 */
    AGREEMENT_V1,
    /** 授权 */
    AUTH,
    /** QQ音乐 **/
    QQ_MUSIC,
    /** Qlink, DDQR, iot **/
    IOT,
	/** 满意度Native授权 **/
	TSKAUTHMGR

}
