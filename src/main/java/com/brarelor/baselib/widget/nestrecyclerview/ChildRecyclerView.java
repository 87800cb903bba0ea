package com.brarelor.baselib.widget.nestrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** The inner list of a nested-scrolling page; on its own it scrolls like any RecyclerView. */
public class ChildRecyclerView extends RecyclerView {
    /**
     * Both constructors only pass their arguments on. The AttributeSet one is what layout
     * inflation uses.
     */
    public ChildRecyclerView(Context context) {
        super(context);
    }

    public ChildRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
