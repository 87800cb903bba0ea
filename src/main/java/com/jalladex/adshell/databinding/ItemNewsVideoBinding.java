/*
 * Wraps the item_news_video layout and exposes its RelativeLayout root, one ImageView, an inner
 * RelativeLayout and one TextView. Both inflate overloads inflate the layout and pass the tree to
 * bind. bind finds those three children by ID and builds the binding only when every one exists.
 * Each field is final and set once in the private constructor.
 */
package com.jalladex.adshell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalladex.adshell.R;

public final class ItemNewsVideoBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imgNews1;

    @NonNull
    public final RelativeLayout relVideoImgContainer;

    @NonNull
    public final TextView tvNewsTitle;

    private ItemNewsVideoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgNews1,
            @NonNull RelativeLayout relVideoImgContainer, @NonNull TextView tvNewsTitle) {
        this.rootView = rootView;
        this.imgNews1 = imgNews1;
        this.relVideoImgContainer = relVideoImgContainer;
        this.tvNewsTitle = tvNewsTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemNewsVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent with attachToParent false: the view comes back detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNewsVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if given, only provides layout params, because the inflater is told not to
        // attach. addView then attaches when requested; a null parent with attachToParent true
        // throws a NullPointerException.
        View root = inflater.inflate(R.layout.item_news_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemNewsVideoBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out to report its resource name.
        int id;
        // Searches go in the order img_news_1, rel_video_img_container, tv_news_title. If
        // rel_video_img_container is missing, id still holds it at the break, and tv_news_title is
        // never searched.
        missingId: {
            id = R.id.img_news_1;
            ImageView imgNews1 = ViewBindings.findChildViewById(rootView, id);
            if (imgNews1 == null) {
                break missingId;
            }

            id = R.id.rel_video_img_container;
            RelativeLayout relVideoImgContainer = ViewBindings.findChildViewById(rootView, id);
            if (relVideoImgContainer == null) {
                break missingId;
            }

            id = R.id.tv_news_title;
            TextView tvNewsTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvNewsTitle == null) {
                break missingId;
            }

            // The cast needs the root to be a RelativeLayout; otherwise a ClassCastException is
            // thrown even with all three children present.
            return new ItemNewsVideoBinding((RelativeLayout) rootView, imgNews1, relVideoImgContainer,
                    tvNewsTitle);
        }
        // The failed id is turned into its package:type/name form for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
