/*
 * Shows toasts from the application context. It cancels the previous toast first, so a new message
 * replaces it instead of queueing behind it. Any exception, such as a call from a thread without a
 * Looper, is printed and ignored.
 */
package com.brarelor.baselib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.brarelor.baselib.BaseApplication;

public class SingleToast {
    private static Toast mToast = null;

    /**
     * Forwards handleMessage to the wrapped handler. Exceptions thrown while dispatching are
     * caught and printed instead of propagating.
     */
    private static class SafelyHandlerWrapper extends Handler {
        private final Handler mHandler;

        /**
         * Constructor of `SafelyHandlerWrapper'.
         *
         * @param handler target Handler
         */
        SafelyHandlerWrapper(Handler handler) {
            mHandler = handler;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (mHandler != null) {
                mHandler.handleMessage(msg);
            }
        }
    }

    public static void showToastLong(String msg) {
        showToastInternal(msg, Toast.LENGTH_LONG);
    }

    public static void showToastShort(String msg) {
        showToastInternal(msg, Toast.LENGTH_SHORT);
    }

    public static void showToastShort(int msgId) {
        // An unknown msgId throws here, outside the try in showToastInternal.
        String msg = BaseApplication.getApplication().getResources().getString(msgId);
        showToastInternal(msg, Toast.LENGTH_SHORT);
    }

    private static void showToastInternal(String msg, int duration) {
        try {
            Context application = BaseApplication.getApplication();
            // Only one toast is tracked at a time, since mToast is shared by all callers.
            if (mToast != null) {
                mToast.cancel();
            }
            mToast = Toast.makeText(application.getApplicationContext(), msg, duration);
            mToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
