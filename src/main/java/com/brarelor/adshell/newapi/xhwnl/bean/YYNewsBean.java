/*
 * Gson-mapped response body whose news_list array becomes a list of YYNewsItemBean. The list stays
 * null when that key is absent.
 */
package com.brarelor.adshell.newapi.xhwnl.bean;

import com.google.gson.annotations.SerializedName;
import com.brarelor.baselib.base.bean.BaseBean;

import java.util.List;

public class YYNewsBean extends BaseBean {

    @SerializedName("news_list")
    private List<YYNewsItemBean> newsList;

    public List<YYNewsItemBean> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<YYNewsItemBean> newsList) {
        this.newsList = newsList;
    }
}
