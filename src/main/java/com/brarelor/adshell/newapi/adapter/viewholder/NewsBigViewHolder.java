/*
 * Holder that uses CommonNewsViewHolder's binding as is; its hook is empty, so only the layout it
 * is given differs.
 */
package com.brarelor.adshell.newapi.adapter.viewholder;

import android.view.View;

import com.brarelor.adshell.newapi.adapter.model.IYYNewsModel;

public class NewsBigViewHolder extends CommonNewsViewHolder {

    public NewsBigViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    void onBindChildData(IYYNewsModel data, int position) {

    }
}
