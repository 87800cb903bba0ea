/*
 * Lets ItemTouchHelper move rows: grids may move in four directions and other layouts only up and
 * down, with swiping turned off. Each move step is passed to the IItemTouchListener as a swap of
 * adapter positions, and the first source position and latest target are kept for onItemSwiped.
 * Whether a long press starts a drag is also asked of the listener.
 */
package com.brarelor.baselib.recycler;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView拖拽排序实现
 */
public class DefaultTouchHelperCallback extends ItemTouchHelper.Callback {

    private IItemTouchListener mItemTouchListener;
    // 是否为第一次移动
    private boolean isFirstMove = true;
    // 第一次移动时第一个位置
    private int mFirstFromPosition;
    // 最终位置
    private int toPosition;

    public void setItemTouchListener(IItemTouchListener listener) {
        this.mItemTouchListener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // Grid可以上下左右滑动
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (isFirstMove) {
            isFirstMove = false;
            // 记录原始位置
            mFirstFromPosition = viewHolder.getAdapterPosition();
        }
        // 获得拖拽的position
        int fromPosition = viewHolder.getAdapterPosition();
        // 获取目标的position
        toPosition = target.getAdapterPosition();
        if (mItemTouchListener != null) {
            mItemTouchListener.onItemSwap(fromPosition, toPosition);
        }
        // Returning true tells ItemTouchHelper the move was applied, so it keeps dragging from the
        // new position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (mItemTouchListener != null) {
            mItemTouchListener.onItemSwiped(mFirstFromPosition, toPosition);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        if (mItemTouchListener != null) {
            // BaseAdapter answers false here, so drags begin only through startDrag.
            return mItemTouchListener.isLongPressDragEnabled();
        }
        return super.isLongPressDragEnabled();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return super.isItemViewSwipeEnabled();
    }

    public interface IItemTouchListener {

        boolean isLongPressDragEnabled();

        void onItemSwap(int srcPosition, int targetPosition);

        void onItemSwiped(int firstFromPosition, int finalToPosition);
    }
}
