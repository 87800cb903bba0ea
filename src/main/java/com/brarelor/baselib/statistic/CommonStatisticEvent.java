package com.brarelor.baselib.statistic;

/**
 * @description 埋点
 */
public interface CommonStatisticEvent {

    /**
     * 更新点击事件
     */
    String UPDATE_CONFIRM_CLICK = "update_confirm_click";

    /**
     * 取消更新点击事件
     */
    String UPDATE_CANCEL_CLICK = "update_cancel_click";

    /**
     * 下载完成事件
     */
    String UPDATE_DOWNLOAD_COMPLETE = "update_download_complete";

    /**
     * 用户同意协议事件
     */
    String AGREEMENT_CONFIRM = "agreement_confirm";

    /**
     * 用户不同意协议事件
     */
    String AGREEMENT_CANCEL = "agreement_cancel";


    /**
     * 反馈界面
     */
    String FEEDBACK_PAGE = "feedback_page";

    /**
     * 提交反馈
     */
    String FEEDBACK_SUBMIT = "feedback_submit";
    /**
     * 新闻item
     */
    String NEWS_ITEM_CLICK = "news_item_click";

}
