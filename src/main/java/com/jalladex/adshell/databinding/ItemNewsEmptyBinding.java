/*
 * Wraps the item_news_empty layout, whose LinearLayout root is the only view it exposes. inflate
 * inflates the layout and hands it to bind, which checks no child IDs and simply wraps the root.
 */
package com.jalladex.adshell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalladex.adshell.R;

public final class ItemNewsEmptyBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    private ItemNewsEmptyBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemNewsEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNewsEmptyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; attaching is done by addView, which requires a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_news_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemNewsEmptyBinding bind(@NonNull View rootView) {
        // A null rootView throws a NullPointerException with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The only way this can fail is if the root is not a LinearLayout, in which case the cast
        // throws a ClassCastException.
        return new ItemNewsEmptyBinding((LinearLayout) rootView);
    }
}
