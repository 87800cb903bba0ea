/*
 * Single-image holder that uses CommonNewsViewHolder's binding. mImageView1 is looked up by the
 * same id as mImage1 and so refers to the same view, and the hook is empty.
 */
package com.brarelor.adshell.newapi.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.jalladex.adshell.R;
import com.brarelor.adshell.newapi.adapter.model.IYYNewsModel;

/**
 * 单图
 */
public class NewsSingleViewHolder extends CommonNewsViewHolder {
    ImageView mImageView1;

    public NewsSingleViewHolder(View itemView) {
        super(itemView);
        mImageView1 = itemView.findViewById(R.id.img_news_1);
    }

    @Override
    void onBindChildData(IYYNewsModel data, int position) {
    }
}
