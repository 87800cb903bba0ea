/*
 * Video holder with an empty onBindChildData hook, so it shows exactly what CommonNewsViewHolder
 * binds into the given layout.
 */
package com.brarelor.adshell.newapi.adapter.viewholder;

import android.view.View;

import com.brarelor.adshell.newapi.adapter.model.IYYNewsModel;

public class NewsVideoViewHolder extends CommonNewsViewHolder {

    public NewsVideoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    void onBindChildData(IYYNewsModel data, int position) {

    }
}
