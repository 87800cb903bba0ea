package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in helper shared by the ad SDK stand-ins in stubs/ (Pangle, GDT, Baidu, BeiZi): no network.
 * An ad is a plain view with a visible word; an ad id that is empty fails to load, any other loads.
 * Callbacks arrive on the main looper, as the real SDKs deliver them.
 */
public final class AdStandIn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdStandIn() {
    }

    public static boolean loads(String adId) {
        return adId != null && !adId.trim().isEmpty();
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void postDelayed(Runnable task, long millis) {
        MAIN.postDelayed(task, millis);
    }

    /** A word on a coloured block; a click on it runs onClick, a click on the close word runs onClose. */
    public static LinearLayout adView(Context context, String word, Runnable onClick, String closeWord,
                                      Runnable onClose) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setBackgroundColor(0xFF2F6FE4);
        TextView body = new TextView(context);
        body.setText(word);
        body.setTextColor(Color.WHITE);
        body.setTextSize(18);
        body.setGravity(Gravity.CENTER);
        body.setPadding(24, 24, 24, 24);
        body.setOnClickListener(v -> onClick.run());
        root.addView(body, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (onClose != null) {
            TextView close = new TextView(context);
            close.setText(closeWord);
            close.setTextColor(0xFF222222);
            close.setBackgroundColor(0xFFFFD54F);
            close.setPadding(24, 24, 24, 24);
            close.setOnClickListener(v -> onClose.run());
            root.addView(close);
        }
        return root;
    }

    /** An interstitial: the ad view in a dialog; closing the dialog runs onClose once. */
    public static Dialog showDialog(Activity activity, String word, Runnable onClick, Runnable onClose) {
        Dialog dialog = new Dialog(activity);
        boolean[] closed = {false};
        Runnable closeOnce = () -> {
            if (!closed[0]) {
                closed[0] = true;
                onClose.run();
            }
        };
        dialog.setContentView(adView(activity, word, onClick, "关闭", dialog::dismiss));
        dialog.setOnDismissListener(d -> closeOnce.run());
        dialog.show();
        return dialog;
    }
}
