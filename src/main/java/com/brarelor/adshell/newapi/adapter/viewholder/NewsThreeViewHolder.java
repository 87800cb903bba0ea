/*
 * Three-image holder that binds through CommonNewsViewHolder as is; its child hook is empty,
 * leaving only the layout to differ.
 */
package com.brarelor.adshell.newapi.adapter.viewholder;

import android.view.View;

import com.brarelor.adshell.newapi.adapter.model.IYYNewsModel;

public class NewsThreeViewHolder extends CommonNewsViewHolder {

    public NewsThreeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    void onBindChildData(IYYNewsModel data, int position) {

    }
}
