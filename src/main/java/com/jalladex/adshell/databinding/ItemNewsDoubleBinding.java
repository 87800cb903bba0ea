/*
 * Binds the item_news_double layout: a RelativeLayout root holding one ImageView, two containers
 * and four TextViews, each exposed as a final field. Both inflate methods inflate the layout
 * resource and delegate to bind. bind looks up each child by ID and constructs the binding only
 * when all of them exist. Because the constructor is private and every field is final, any
 * instance a caller holds has all eight views set and cannot be rebound to another tree.
 */
package com.jalladex.adshell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalladex.adshell.R;

public final class ItemNewsDoubleBinding implements ViewBinding {

    /**
     * Returned by getRoot as a RelativeLayout, so callers can add it to a list or parent container
     * without casting.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imgNews1;

    @NonNull
    public final LinearLayout linearAdSourceParent;

    @NonNull
    public final RelativeLayout linearDescContainer;

    @NonNull
    public final TextView tvAdSource;

    @NonNull
    public final TextView tvNewsSource;

    @NonNull
    public final TextView tvNewsTime;

    @NonNull
    public final TextView tvNewsTitle;

    private ItemNewsDoubleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgNews1,
            @NonNull LinearLayout linearAdSourceParent, @NonNull RelativeLayout linearDescContainer,
            @NonNull TextView tvAdSource, @NonNull TextView tvNewsSource,
            @NonNull TextView tvNewsTime, @NonNull TextView tvNewsTitle) {
        this.rootView = rootView;
        this.imgNews1 = imgNews1;
        this.linearAdSourceParent = linearAdSourceParent;
        this.linearDescContainer = linearDescContainer;
        this.tvAdSource = tvAdSource;
        this.tvNewsSource = tvNewsSource;
        this.tvNewsTime = tvNewsTime;
        this.tvNewsTitle = tvNewsTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemNewsDoubleBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form leaves the view unattached and without parent layout params. It
        // suits callers that attach the view themselves later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNewsDoubleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here keeps the inflater from attaching while still letting a non-null
        // parent size the root's layout params. A true attachToParent with a null parent makes
        // addView throw a NullPointerException.
        View root = inflater.inflate(R.layout.item_news_double, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemNewsDoubleBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out to report its resource name.
        int id;
        // The lookups run in a fixed order starting with img_news_1, and the first missing view
        // ends the block. For instance, if linear_desc_container is absent, id holds that ID when
        // the break happens, and the four TextViews are never searched.
        missingId: {
            id = R.id.img_news_1;
            ImageView imgNews1 = ViewBindings.findChildViewById(rootView, id);
            if (imgNews1 == null) {
                break missingId;
            }

            id = R.id.linear_ad_source_parent;
            LinearLayout linearAdSourceParent = ViewBindings.findChildViewById(rootView, id);
            if (linearAdSourceParent == null) {
                break missingId;
            }

            id = R.id.linear_desc_container;
            RelativeLayout linearDescContainer = ViewBindings.findChildViewById(rootView, id);
            if (linearDescContainer == null) {
                break missingId;
            }

            id = R.id.tv_ad_source;
            TextView tvAdSource = ViewBindings.findChildViewById(rootView, id);
            if (tvAdSource == null) {
                break missingId;
            }

            id = R.id.tv_news_source;
            TextView tvNewsSource = ViewBindings.findChildViewById(rootView, id);
            if (tvNewsSource == null) {
                break missingId;
            }

            id = R.id.tv_news_time;
            TextView tvNewsTime = ViewBindings.findChildViewById(rootView, id);
            if (tvNewsTime == null) {
                break missingId;
            }

            id = R.id.tv_news_title;
            TextView tvNewsTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvNewsTitle == null) {
                break missingId;
            }

            // This line is reached only after all seven lookups succeed. The cast requires the
            // root view itself to be a RelativeLayout, or a ClassCastException follows.
            return new ItemNewsDoubleBinding((RelativeLayout) rootView, imgNews1,
                    linearAdSourceParent, linearDescContainer, tvAdSource, tvNewsSource, tvNewsTime,
                    tvNewsTitle);
        }
        // id still holds the failed lookup's ID. Its resource name in package:type/name form is
        // added to the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
