package com.brarelor.ad.core.textad.looperview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A one-line title that scrolls as a marquee while it is selected (focus is not needed). */
public class MarqueeText extends AppCompatTextView {
    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 keeps the marquee scrolling forever instead of stopping after a few
        // passes.
        setMarqueeRepeatLimit(-1);
    }
}
