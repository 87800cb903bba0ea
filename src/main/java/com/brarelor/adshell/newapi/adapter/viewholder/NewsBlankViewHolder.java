/*
 * Blank-layout holder that relies wholly on CommonNewsViewHolder's binding; its onBindChildData
 * hook has an empty body.
 */
package com.brarelor.adshell.newapi.adapter.viewholder;

import android.view.View;

import com.brarelor.adshell.newapi.adapter.model.IYYNewsModel;

public class NewsBlankViewHolder extends CommonNewsViewHolder {

    public NewsBlankViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    void onBindChildData(IYYNewsModel data, int position) {

    }
}
