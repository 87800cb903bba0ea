package com.brarelor.ad.core.textad.looperview;

import android.content.Context;
import android.widget.ViewFlipper;

/**
 * A ViewFlipper that survives the platform bug where onDetachedFromWindow throws
 * IllegalArgumentException (a receiver that was never registered); flipping is stopped either way.
 */
public class SafeViewFlipper extends ViewFlipper {
    public SafeViewFlipper(Context context) {
        super(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            // Flipping is stopped here too, since the exception may cut the superclass off before
            // it stops the flipping itself.
            stopFlipping();
        }
    }
}
