/*
 * Rotates a set of adapter-supplied views on a timer, one at a time, with a slide animation.
 * BaseAdapter holds the item list; replaceData fires a DataSetObservable that the looper's
 * observer hears. The observer then replaces the flipper, adds one child per item, reports the
 * first item as switched in, and starts the timer only with at least two items and a positive loop
 * time. The timer is animRunnable on a main-thread handler: it rebuilds the slide animations,
 * advances the flipper, reports the new item through handleSwitch and reposts itself. Attaching to
 * a window starts the timer, and detaching stops it.
 */
package com.brarelor.ad.core.textad.looperview;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.brarelor.baselib.debug.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播控件
 */
public class TextLooperView extends RelativeLayout {

    /**
     * Rebuilt from scratch on every data change; null until the first change arrives, so before
     * then clicks do nothing and switches report nothing.
     */
    private SafeViewFlipper mViewFlipper;

    // 四个动画方向
    private static final int DIRECTION_BOTTOM_TO_TOP = 0;
    private static final int DIRECTION_TOP_TO_BOTTOM = 1;
    private static final int DIRECTION_RIGHT_TO_LEFT = 2;
    private static final int DIRECTION_LEFT_TO_RIGHT = 3;

    /**
     * Only bottom-to-top is ever used: initAttr resets it and nothing else assigns it.
     */
    private int animDirectionType = DIRECTION_BOTTOM_TO_TOP;//动画切换方向

    private static final int DEFAULT_ANIM_DURATION = 300; //切换动画持续时间
    private static final int DEFAULT_LOOP_DURATION = 3000; //间隔间隔时间

    private int animDuration = DEFAULT_ANIM_DURATION;
    /**
     * Time an item stays before the next switch; zero or less turns the timer off.
     */
    private long loopDuration = DEFAULT_LOOP_DURATION;

    private Animation inAnim;
    private Animation outAnim;

    /**
     * Main-thread handler, so posted switches touch views on the UI thread; stopAnim clears
     * everything on it, so it serves only the rotation.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TextLooperView(Context context) {
        this(context, null);
    }

    public TextLooperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextLooperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        init(context);
    }

    private void init(Context context) {
    }

    /**
     * No attributes are read; the three fields are just set to their defaults.
     */
    private void initAttr(Context context, AttributeSet attrs) {
        //获取属性默认值
        animDirectionType = DIRECTION_BOTTOM_TO_TOP;
        animDuration = DEFAULT_ANIM_DURATION;
        loopDuration = DEFAULT_LOOP_DURATION;
    }

    private void addViewFlipper() {
        mViewFlipper = new SafeViewFlipper(getContext());
        mViewFlipper.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mViewFlipper);

        // The child index equals the adapter position because onChanged adds one child per item in
        // order, so the displayed index is passed straight to the adapter.
        mViewFlipper.setOnClickListener(view -> {
            if (mViewFlipper == null || mAdapter == null) {
                return;
            }

            int selectIndex = mViewFlipper.getDisplayedChild();
            if (mAdapter != null) {
                mAdapter.handleClick(mViewFlipper.getCurrentView(), selectIndex);
            }
        });
    }

    /**
     * Reports the child now shown to the adapter's switch listener; called once after a rebuild
     * (index 0) and after each timed showNext.
     */
    private void bindSwitchAction() {
        if (mAdapter != null && mViewFlipper != null) {
            int selectIndex = mViewFlipper.getDisplayedChild();
            if (mAdapter != null) {
                mAdapter.handleSwitch(mViewFlipper.getCurrentView(), selectIndex);
            }
        }
    }

    /**
     * 设置动画
     */
    private void setAnim() {
        // Animations are rebuilt on each tick from the current size, so a resize between ticks is
        // picked up. Example: at a height of 40 px, bottom-to-top slides the new row from y 40 to
        // 0 and the old one from 0 to -40. A size of 0 gives no movement.
        switch (animDirectionType) {
            case DIRECTION_BOTTOM_TO_TOP:
                inAnim = new TranslateAnimation(0, 0, getHeight(), 0);
                inAnim.setDuration(animDuration);
                outAnim = new TranslateAnimation(0, 0, 0, -getHeight());
                outAnim.setDuration(animDuration);
                break;
            case DIRECTION_TOP_TO_BOTTOM:
                inAnim = new TranslateAnimation(0, 0, -getHeight(), 0);
                inAnim.setDuration(animDuration);
                outAnim = new TranslateAnimation(0, 0, 0, getHeight());
                outAnim.setDuration(animDuration);
                break;
            case DIRECTION_RIGHT_TO_LEFT:
                inAnim = new TranslateAnimation(getWidth(), 0, 0, 0);
                inAnim.setDuration(animDuration);
                outAnim = new TranslateAnimation(0, -getWidth(), 0, 0);
                outAnim.setDuration(animDuration);
                break;
            case DIRECTION_LEFT_TO_RIGHT:
                inAnim = new TranslateAnimation(-getWidth(), 0, 0, 0);
                inAnim.setDuration(animDuration);
                outAnim = new TranslateAnimation(0, getWidth(), 0, 0);
                outAnim.setDuration(animDuration);
                break;
        }

        if (inAnim != null && mViewFlipper != null) {
            mViewFlipper.setInAnimation(inAnim);
        }
        if (outAnim != null && mViewFlipper != null) {
            mViewFlipper.setOutAnimation(outAnim);
        }
    }

    /**
     * A switch already posted keeps the delay it was posted with; the new value applies from the
     * next post.
     */
    public void setLoopDuration(long loopDuration) {
        this.loopDuration = loopDuration;
    }

    /**
     * 设置adapter
     */
    public void setAdapter(BaseAdapter adapter) {
        // The same observer moves to the new adapter, so only the current adapter's changes
        // rebuild the bar. No rows are built here; nothing appears until the adapter's data
        // changes. The adapter must be non-null.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        this.mAdapter = adapter;
        mAdapter.registerDataSetObserver(mDataSetObserver);
    }

    private BaseAdapter mAdapter;

    public DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if (mAdapter == null) {
                return;
            }

            // The old flipper and its rows are dropped and a new one is made, so the display
            // restarts at item 0.
            removeAllViews();
            addViewFlipper();
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                if (mViewFlipper != null) {
                    mViewFlipper.addView(mAdapter.getView(mViewFlipper, i));
                }
            }
            // Reports item 0 to the switch listener before any timer runs.
            bindSwitchAction();
            if (loopDuration > 0 && mAdapter.getItemCount() > 1) { //至少有2个时才可以执行动画
                startAnim();
            } else {
                stopAnim();
            }
        }
    };

    public void startAnim() {
        // With one item there is nothing to rotate, and a loop time of zero or less means off;
        // both cases also clear any pending switch.
        if (loopDuration <= 0 || mAdapter == null || mAdapter.getItemCount() <= 1) {
            stopAnim();
            return;
        }
        // handler防止重复创建
        stopAnim();
        // The first switch comes loopDuration after this call, for example 5000 ms as set by
        // TextAdView.
        handler.postDelayed(animRunnable, loopDuration);
    }

    public void stopAnim() {
        // A null token removes every pending post and message on this handler, including
        // animRunnable.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A bar put back on screen rotates again.
        startAnim();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The loop reposts itself, so it is stopped when the bar leaves the screen.
        stopAnim();
    }

    public Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            DebugLog.d("LooperView", "Anim runnable");
            // 设置动画
            setAnim();
            // 执行轮播图动画
            if (mViewFlipper != null) {
                mViewFlipper.showNext();
            }

            bindSwitchAction();

            // Waits loopDuration plus animDuration, so the pause after each slide ends equals
            // loopDuration: with the defaults, 3000 + 300 = 3300 ms between switches.
            handler.postDelayed(this, loopDuration + animDuration);
        }
    };

    /**
     * Holds the item list for a looper, notifies its observers when the list changes, and passes
     * clicks and switches to listeners along with the item at that position; subclasses only build
     * the row views.
     */
    public static abstract class BaseAdapter<T> {

        private List<T> mData;

        /**
         * Item last reported by handleSwitch; null before any switch, or when that position had no
         * item.
         */
        private T currentData;
        private final DataSetObservable mDataSetObservable = new DataSetObservable();
        private OnItemClickListener<T> mOnItemClickListener;
        private OnItemSwitchListener<T> mOnItemSwitchListener;

        /**
         * Read by subclasses while building rows; null keeps the layout's color, and a change
         * reaches only rows built after it.
         */
        protected Integer mTitleColor = null;

        /**
         * 外部view的点击事件
         */
        public void handleClick(View view, int position) {
            // The item may be null when the position is out of range; the listener is still
            // called.
            T item = getItem(position);

            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, item, position);
            }
        }

        /**
         * 外部view的轮播变化事件
         */
        public void handleSwitch(View view, int position) {
            currentData = getItem(position);
            if (mOnItemSwitchListener != null) {
                mOnItemSwitchListener.onItemSwitch(view, currentData, position);
            }
        }

        public abstract View getView(ViewGroup container, int position);

        /**
         * Missing data or an out-of-range position returns null instead of throwing.
         */
        public T getItem(int position) {
            if (mData == null || position >= mData.size() || position < 0) {
                return null;
            }
            return mData.get(position);
        }

        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }

        public T getCurrentItem() {
            return currentData;
        }

        /**
         * Copies into the adapter's own list, so later changes to the caller's list do not show.
         * Null or empty input clears the items, and the observer then builds an empty flipper and
         * stops the timer.
         */
        public void replaceData(List<T> data) {
            if (mData == null) {
                mData = new ArrayList<>();
            }
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(OnItemClickListener<T> mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }

        public void setOnItemSwitchListener(OnItemSwitchListener<T> mOnItemSwitchListener) {
            this.mOnItemSwitchListener = mOnItemSwitchListener;
        }

        /**
         * dataset
         */
        public void registerDataSetObserver(DataSetObserver observer) {
            mDataSetObservable.registerObserver(observer);
        }

        public void unregisterDataSetObserver(DataSetObserver observer) {
            mDataSetObservable.unregisterObserver(observer);
        }

        /**
         * Calls each registered observer synchronously, so a looper rebuilds all its rows before
         * this returns.
         */
        public void notifyDataSetChanged() {
            mDataSetObservable.notifyChanged();
        }

        public void setTitleColor(int titleColor) {
            mTitleColor = titleColor;
        }

        public interface OnItemClickListener<T> {
            // 点击事件
            void onItemClick(View view, T data, int position);
        }

        public interface OnItemSwitchListener<T> {
            // 轮播切换事件
            void onItemSwitch(View view, T data, int position);
        }
    }
}
