/*
 * Double-image holder that binds through CommonNewsViewHolder unchanged; its onBindChildData hook
 * is empty, so the layout alone sets it apart.
 */
package com.brarelor.adshell.newapi.adapter.viewholder;

import android.view.View;

import com.brarelor.adshell.newapi.adapter.model.IYYNewsModel;

/**
 * 双图
 */
public class NewsDoubleViewHolder extends CommonNewsViewHolder {

    public NewsDoubleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    void onBindChildData(IYYNewsModel data, int position) {

    }
}
