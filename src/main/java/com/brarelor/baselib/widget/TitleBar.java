package com.brarelor.baselib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarelor.baselib.R;

/**
 * A title bar: a back word, the title (android:text in the layout) and a close word, each reported
 * to the ITitleBarListener.
 */
public class TitleBar extends LinearLayout {
    private final TextView tvTitle;
    private ITitleBarListener listener;

    public interface ITitleBarListener {
        void onBackClick();

        void onCloseClick();

        void onTitleClick();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Only android:text is requested, so index 0 below is that attribute. It is null when the
        // layout sets no text.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence title = a.getText(0);
        // The typed array is recycled only after the title has been read from it.
        a.recycle();
        TextView back = word(context.getString(R.string.title_bar_back));
        back.setOnClickListener(v -> {
            // Clicks made before setTitleBarListener is called are ignored.
            if (listener != null) listener.onBackClick();
        });
        tvTitle = word(title);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setOnClickListener(v -> {
            if (listener != null) listener.onTitleClick();
        });
        TextView close = word(context.getString(R.string.title_bar_close));
        close.setOnClickListener(v -> {
            if (listener != null) listener.onCloseClick();
        });
        addView(back);
        // The title has zero width and weight 1, so it fills the space between the back and close
        // words, which keep their natural width.
        addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(close);
    }

    private TextView word(CharSequence text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        // setTextSize(float) takes sp. The padding on the next lines is in raw pixels.
        view.setTextSize(17);
        view.setTextColor(getResources().getColor(R.color.black));
        view.setPadding(24, 24, 24, 24);
        return view;
    }

    public void setTitleStyleBold() {
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setTitleBarListener(ITitleBarListener listener) {
        this.listener = listener;
    }
}
