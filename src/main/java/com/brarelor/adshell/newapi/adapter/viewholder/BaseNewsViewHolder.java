/*
 * Abstract base that ties news view holders to IYYNewsModel items and only forwards the item view
 * to BaseViewHolder.
 */
package com.brarelor.adshell.newapi.adapter.viewholder;

import android.view.View;

import com.brarelor.adshell.newapi.adapter.model.IYYNewsModel;
import com.brarelor.baselib.recycler.BaseViewHolder;

@Deprecated
public abstract class BaseNewsViewHolder extends BaseViewHolder<IYYNewsModel> {

    public BaseNewsViewHolder(View itemView) {
        super(itemView);
    }

}
