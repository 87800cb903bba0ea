/*
 * Backs a RecyclerView with the list mData and binds each row through a BaseViewHolder. On every
 * bind it sets holder listeners that forward clicks to the outside listeners, and it updates
 * single or multiple choice state according to mChoiceType. The mutation methods change mData and
 * then send the RecyclerView notification that matches the change. Dragging works through
 * DefaultTouchHelperCallback, which calls back into onItemSwap. Call bindDefaultItemTouchHelper
 * before startDrag can do anything.
 */
package com.brarelor.baselib.recycler;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @Description 可处理点击事件和单选、多选、拖拽功能的BaseAdapter
 */
public abstract class BaseAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH> implements DefaultTouchHelperCallback.IItemTouchListener {

    /**
     * 不处理选择时使用
     */
    public static final int NONE = 0;
    /**
     * 单选时使用
     */
    public static final int CHOICE_SINGLE = 1;
    /**
     * 多选时使用
     */
    public static final int CHOICE_MULTIPLE = 2;

    /**
     * Rows are read from this list by index, so positions passed to the notify calls must match
     * it; a null list is treated as empty by getItemCount and is replaced lazily by checkData.
     */
    protected List<T> mData = new ArrayList<>();
    // 当前数据已选择列表
    protected List<T> mMultipleChoiceData;
    // 单选情况下当前选中的Data
    protected T mSingleChoiceData;
    // 单选回调
    protected ISingleChoiceListener<T> mISingleChoiceListener;
    // 多选回调
    protected IMultipleChoiceListener<T> mIMultipleChoiceListener;
    // 当前控制的选择类型
    private int mChoiceType;
    // 拖拽工具
    private ItemTouchHelper mDragHelper;
    //item点击事件
    protected BaseViewHolder.OnItemClickListener<T> mOnItemClickListener;
    protected BaseViewHolder.OnItemLongClickListener<T> mOnItemLongClickListener;
    protected BaseViewHolder.OnChildViewClickListener<T> mOnChildClickListener;

    /**
     * 交换Data内容
     *
     * @param newData
     */
    public void setData(List<T> newData) {
        // The caller's list is stored as is, so later changes the caller makes to it show up here
        // but send no notification.
        mData = newData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        if (holder == null) return;
        // The bound row's data is captured here; the listeners below get their position from the
        // holder at click time, not from this bind.
        final T data = mData.get(position);
        // 处理绑定数据
        holder.bindData(data, position);
        // This listener is set after bindData on every bind, replacing the one from the previous
        // bind; the holder reads it only when a click happens, so the order is harmless.
        holder.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<T>() {
            @Override
            public void onItemClick(T data, int position) {
                // 点击事件回调给外部
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(data, position);
                }
                // 列表已经点击
                if (mChoiceType == CHOICE_SINGLE) {
                    // 单选 回调当前选中的itemData给外部
                    if (mISingleChoiceListener != null) {
                        // The listener gets the old and new choice before the field is
                        // overwritten; on the first pick, oldChoice is whatever was preset, or
                        // null.
                        mISingleChoiceListener.onChoice(mSingleChoiceData, data);
                    }
                    mSingleChoiceData = data;
                    // 刷新列表
                    notifyDataSetChanged();
                } else if (mChoiceType == CHOICE_MULTIPLE) {
                    // 多选 若当前已经选择并存在缓存中，移除列表 刷新当前item显示
                    if (mMultipleChoiceData == null) {
                        mMultipleChoiceData = new ArrayList<>();
                    }
                    // Clicking toggles membership, found with equals: a first click adds the item,
                    // a second removes it. Only this row changes, so only it is refreshed.
                    if (mMultipleChoiceData.contains(data)) {
                        mMultipleChoiceData.remove(data);
                    } else {
                        mMultipleChoiceData.add(data);
                    }
                    if (mIMultipleChoiceListener != null) {
                        mIMultipleChoiceListener.onChoice(mMultipleChoiceData);
                    }
                    notifyItemChanged(position);
                }
            }
        });
        holder.setOnItemLongClickListener(new BaseViewHolder.OnItemLongClickListener<T>() {
            @Override
            public void onItemLongClick(T data, int position) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(data, position);
                }
            }
        });
        holder.setOnChildViewClickListener(new BaseViewHolder.OnChildViewClickListener<T>() {
            @Override
            public void onChildViewClick(View childView, T data, int position) {
                if (mOnChildClickListener != null) {
                    mOnChildClickListener.onChildViewClick(childView, data, position);
                }
            }
        });
        // 设置选择事件
        if (mChoiceType == CHOICE_SINGLE) {
            // The chosen row is matched with T's equals, so an equal but different object also
            // counts as chosen; data must be non-null here.
            holder.onSingleChoice(data, data.equals(mSingleChoiceData), position);
        } else if (mChoiceType == CHOICE_MULTIPLE) {
            if (mMultipleChoiceData == null) {
                mMultipleChoiceData = new ArrayList<>();
            }
            // The holder gets the whole shared selection list as well as whether this row is in
            // it.
            holder.onMultipleChoice(mMultipleChoiceData, mMultipleChoiceData.contains(data), position);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Long-press dragging stays off, so a drag begins only when startDrag is called, for
        // example from a drag handle.
        return false;
    }

    @Override
    public void onItemSwap(int srcPosition, int targetPosition) {
        // Called once for each onMove step of the touch helper; swapping the two entries and
        // sending notifyItemMoved keeps the list and the screen in the same order.
        Collections.swap(mData, srcPosition, targetPosition);
        notifyItemMoved(srcPosition, targetPosition);
    }

    @Override
    public void onItemSwiped(int firstFromPosition, int finalToPosition) {

    }

    /**
     * 绑定默认拖拽事件
     *
     * @param recyclerView
     */
    public void bindDefaultItemTouchHelper(RecyclerView recyclerView) {
        // Each call makes a new helper and replaces mDragHelper; startDrag uses the most recent
        // one.
        if (recyclerView == null) return;
        // 创建Callback
        DefaultTouchHelperCallback callback = new DefaultTouchHelperCallback();
        // 为Callback注入事件拖拽事件回调
        callback.setItemTouchListener(this);
        // 创建ItemTouchHelper
        mDragHelper = new ItemTouchHelper(callback);
        // 绑定到RecyclerView中
        mDragHelper.attachToRecyclerView(recyclerView);
    }

    public void startDrag(VH holder) {
        // This does nothing until bindDefaultItemTouchHelper has attached a helper.
        if (mDragHelper != null) {
            mDragHelper.startDrag(holder);
        }
    }

    public void setOnItemClickListener(BaseViewHolder.OnItemClickListener<T> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(BaseViewHolder.OnItemLongClickListener<T> onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    public void setOnChildClickListener(BaseViewHolder.OnChildViewClickListener<T> onChildClickListener) {
        this.mOnChildClickListener = onChildClickListener;
    }

    /**
     * 设置单项选择回调
     *
     * @param iSelectListener
     */
    public void setSingleChoiceListener(ISingleChoiceListener<T> iSelectListener) {
        this.mISingleChoiceListener = iSelectListener;
    }

    /**
     * 设置多选回调
     *
     * @param iMultipleChoiceListener
     */
    public void setMultipleChoiceListener(IMultipleChoiceListener<T> iMultipleChoiceListener) {
        this.mIMultipleChoiceListener = iMultipleChoiceListener;
    }

    /**
     * 设置选择类型
     *
     * @param choiceType
     */
    public void setChoiceType(int choiceType) {
        // Values are NONE, CHOICE_SINGLE or CHOICE_MULTIPLE; the field starts as 0, so choice
        // handling stays off until this is set. Any other value also turns it off.
        mChoiceType = choiceType;
    }

    /**
     * 添加多项选择项
     *
     * @param multipleChoices
     */
    public void addMultipleChoiceData(List<T> multipleChoices) {
        if (mMultipleChoiceData == null) {
            mMultipleChoiceData = new ArrayList<>();
        }
        // Entries are appended without a duplicate check and without a notification, so the
        // choices show only when rows are next bound.
        mMultipleChoiceData.addAll(multipleChoices);
    }

    /**
     * 添加单项选择项
     *
     * @param singleChoice
     */
    public void addSingleChoice(T singleChoice) {
        // This presets the chosen item without a refresh; the old value is replaced and is not
        // passed to the single-choice listener.
        this.mSingleChoiceData = singleChoice;
    }

    /**
     * 替换数据
     *
     * @param data 新数据
     */
    public void replace(Collection<? extends T> data) {
        // The current list object is cleared and refilled rather than replaced, so a reference
        // from getDataList stays valid; null data just empties the list.
        checkData();
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 在列表尾添加一个元素
     *
     * @param item 要添加的数据
     */
    public void addData(@Nullable T item) {
        checkData();
        addData(mData.size(), item);
    }

    public void addData(int position, @Nullable T item) {
        // A null item is ignored, so the list never receives null through this path.
        if (item == null) return;
        checkData();
        mData.add(position, item);
        notifyItemInserted(position);
        // Refreshes the inserted row and the rows after it, so each is bound with its new position.
        notifyItemRangeChanged(position, mData.size() - position);
    }

    /**
     * 在指定位置添加集合数据
     *
     * @param position 要添加进的位置
     * @param newData  要添加的数据
     */
    public void addAllData(int position, @Nullable Collection<? extends T> newData) {
        if (newData == null) return;
        checkData();
        mData.addAll(position, newData);
        // The notification uses newData.size() taken after the add, so a collection the caller
        // changes meanwhile would give a wrong range. The rows after the inserted ones are
        // refreshed too, so each is bound with its new position.
        notifyItemRangeInserted(position, newData.size());
        notifyItemRangeChanged(position, mData.size() - position);
    }

    /**
     * 在列表尾部增加数据集合
     *
     * @param newData 需要添加的数据集合
     */
    public void addAllData(@Nullable Collection<? extends T> newData) {
        if (newData == null) return;
        checkData();
        int len = mData.size();
        mData.addAll(newData);
        // Rows are inserted at the old end: with 4 rows and 3 new ones, rows 4 to 6 are inserted
        // and refreshed. No earlier row changes position.
        notifyItemRangeInserted(len, newData.size());
        notifyItemRangeChanged(len, newData.size());
    }

    /**
     * 移除指定位置的Item
     *
     * @param position 需要移除的位置
     */
    public void removeData(int position) {
        checkData();
        // Only positions below the size are removed. The range refreshed afterwards starts at the
        // removed index: removing 1 from 5 rows refreshes rows 1 to 3 of the 4 left.
        if (position < mData.size()) {
            mData.remove(position);
            notifyItemRemoved(position);
            // The rows after the removed one are refreshed, so each is bound with its new position.
            notifyItemRangeChanged(position, mData.size() - position);
        }
    }

    /**
     * 刷新position位置的item
     *
     * @param position
     */
    public void refreshItem(int position) {
        // Only indexes 0 to size-1 are refreshed; with an empty list the check fails and nothing
        // happens.
        if (position <= mData.size() - 1 && position >= 0) {
            notifyItemChanged(position);
        }
    }

    /**
     * 获取Data集合列表
     *
     * @return
     */
    public List<T> getDataList() {
        // The live list is returned, not a copy, so changes made through it need a notify call
        // from the caller.
        return mData;
    }

    /**
     * 获取指定position对应的数据
     *
     * @param position 数据所在位置
     * @return 该位置上的数据
     */
    public T getData(int position) {
        if (mData == null || mData.isEmpty()) {
            return null;
        }
        // 矫正position到[0, size - 1]范围内，尽量避免出现越界问题
        position = Math.max(0, Math.min(position, mData.size() - 1));
        return mData.get(position);
    }

    public boolean isEmpty() {
        return mData == null || mData.size() == 0;
    }

    /**
     * 清空列表数据
     */
    public void clearData() {
        checkData();
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * 对数据列表进行排序，新排序的数据在重置数据源时会丢失。
     *
     * @param c {@link Comparator}
     * @see #setData(List)
     */
    public void sort(Comparator<T> c) {
        if (c != null && mData != null) {
            Collections.sort(mData, c);
            // The whole list is refreshed, since any row may have moved.
            notifyDataSetChanged();
        }
    }

    /**
     * 反转列表集合中的数据
     */
    public void reverse() {
        Collections.reverse(mData);
        notifyDataSetChanged();
    }

    /**
     * 交换位置
     * @param fromPosition
     * @param toPosition
     */
    public void itemMove(int fromPosition, int toPosition) {
        if (mData == null) return;
        // 交换数据
        if (fromPosition < toPosition) {
            // Adjacent swaps move one item and shift the rest by one: from 1 to 4 swaps (1,2),
            // (2,3), (3,4), so the item ends at 4 and old items 2 to 4 move up to 1 to 3. That is
            // the move notifyItemMoved describes.
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mData, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mData, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Any method that writes to mData calls this first, so setData(null) earlier leaves them
     * working.
     */
    protected void checkData() {
        if (mData == null) {
            mData = new ArrayList<>();
        }
    }

    /**
     * 单选时的界面交互回调
     *
     * @param <T>
     */
    public interface ISingleChoiceListener<T> {
        /**
         * 单选
         *
         * @param oldChoice 原先的选择项
         * @param newChoice 新的选择项
         */
        void onChoice(T oldChoice, T newChoice);
    }

    /**
     * 多选时的界面交互回调
     *
     * @param <T>
     */
    public interface IMultipleChoiceListener<T> {
        /**
         * 多选
         *
         * @param options 选中的所有数据
         */
        void onChoice(List<T> options);
    }
}
