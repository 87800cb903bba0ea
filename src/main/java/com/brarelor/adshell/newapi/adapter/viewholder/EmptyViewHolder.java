/*
 * Placeholder holder whose onBindData does nothing, so its row keeps the inflated layout whatever
 * model is bound.
 */
package com.brarelor.adshell.newapi.adapter.viewholder;

import android.view.View;

import com.brarelor.adshell.newapi.adapter.model.IYYNewsModel;

public class EmptyViewHolder extends BaseNewsViewHolder {

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindData(IYYNewsModel data, int position) {

    }
}
