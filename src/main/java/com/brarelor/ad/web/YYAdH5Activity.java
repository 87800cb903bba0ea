/*
 * Web page activity based on BaseAgentWebViewActivity that returns null from both of its hooks:
 * the view binding and the AgentWeb parent container.
 */
package com.brarelor.ad.web;

import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.brarelor.baselib.base.web.BaseAgentWebViewActivity;

public class YYAdH5Activity extends BaseAgentWebViewActivity  {

    @Override
    public ViewBinding getBinding() {
        return null;
    }

    //加载内容父容器
    @Override
    protected ViewGroup getAgentWebParent() {
        return null;
    }

}
