/*
 * A RecyclerView holder that wires item clicks and long clicks on each bind, then passes the row
 * to the subclass's onBindData. BaseAdapter sets this holder's listeners, so each click reaches
 * the subclass hook first and then the adapter. Child views can be wired with bindChildViewClick,
 * text set with fallbacks, and a row hidden by collapsing its layout params to zero.
 */
package com.brarelor.baselib.recycler;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * @Description RecyclerView-Item的ViewHolder，支持点击回调
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    private OnItemClickListener<T> mOnItemClickListener;
    private OnItemLongClickListener<T> mOnItemLongClickListener;
    protected OnChildViewClickListener<T> mOnChildViewClickListener;
    // The size and margins the item had before it was first hidden
    private ViewGroup.MarginLayoutParams mShownParams;

    public BaseViewHolder(View itemView) {
        super(itemView);

    }

    public void bindData(final T data, final int position) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subclass hook gets the position from bind time, while the listener gets
                // getLayoutPosition at click time, which stays correct after rows shift without a
                // rebind.
                onItemClick(data, position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(data, getLayoutPosition());
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick(data, position);
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(data, getLayoutPosition());
                }
                // Returning true consumes the long press, so no click follows on release.
                return true;
            }
        });
        // Listeners are wired before onBindData runs, so a subclass may replace them there.
        onBindData(data, position);
    }

    /**
     * Subclasses fill the row's views here; it runs on every bind, including recycled holders.
     */
    public abstract void onBindData(T data, int position);

    /**
     * Called on each bind while single choice is on; isCurChoice says whether this row's data
     * equals the chosen item, so subclasses restyle it here.
     */
    public void onSingleChoice(T optionData, boolean isCurChoice, int position) {
    }

    public void onMultipleChoice(List<T> selectedData, boolean isCurChoice, int position) {

    }

    public void onItemClick(T data, int position) {

    }

    public void onItemLongClick(T data, int position) {

    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    public void setOnChildViewClickListener(OnChildViewClickListener<T> onChildViewClickListener) {
        this.mOnChildViewClickListener = onChildViewClickListener;
    }

    protected void safeSetText(TextView tv, String content) {
        safeSetText(tv, content, "");
    }

    protected void safeSetText(TextView tv, String content, String defaultText) {
        if (tv == null) {
            return;
        }
        // Null and empty content both fall back to defaultText, and the one-argument overload uses
        // an empty string, so a reused row never keeps old text.
        if (!TextUtils.isEmpty(content)) {
            tv.setText(content);
        } else {
            tv.setText(defaultText);
        }
    }

    protected void bindChildViewClick(final View view, final T data, final int position) {
        if (view == null) {
            return;
        }
        // Unlike the item click, this passes the bind-time position, and the listener field is
        // read at click time.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnChildViewClickListener != null) {
                    mOnChildViewClickListener.onChildViewClick(view, data, position);
                }
            }
        });
    }

    protected void setVisibility(boolean isVisible) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (isVisible) {
            // Restores the size and margins the item had before it was hidden.
            if (mShownParams != null) {
                params.height = mShownParams.height;
                params.width = mShownParams.width;
                params.setMargins(mShownParams.leftMargin, mShownParams.topMargin, mShownParams.rightMargin, mShownParams.bottomMargin);
            }
        } else {
            if (mShownParams == null) {
                // The copy keeps width, height and all four margins; afterwards the live params
                // are zeroed so the row takes no space even inside the list.
                mShownParams = new ViewGroup.MarginLayoutParams(params);
            }
            params.topMargin = 0;
            params.leftMargin = 0;
            params.bottomMargin = 0;
            params.rightMargin = 0;
            params.height = 0;
            params.width = 0;
        }
        setVisibility(isVisible, params);
    }

    protected void setVisibility(boolean isVisible, RecyclerView.LayoutParams params) {
        if (params == null) {
            // With no params given, it falls back to the overload that reads the item view's own
            // params.
            setVisibility(isVisible);
            return;
        }
        // GONE is set together with the zero-size params; the params must be set again so the
        // layout sees the new size.
        itemView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        itemView.setLayoutParams(params);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T data, int position);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(T data, int position);
    }

    public interface OnChildViewClickListener<T> {
        void onChildViewClick(View childView, T data, int position);
    }
}
