/*
 * Adapts a Kotlin one-argument function to Runnable: each run passes the stored Context to the
 * stored callback and discards whatever the callback returns.
 */
package unnamed;

import android.content.Context;

import kotlin.jvm.functions.Function1;

public final class CallbackRunnable implements Runnable {
    public final Context context;
    public final Function1 callback;

    @Override
    public final void run() {
        this.callback.invoke(this.context);
    }

    public CallbackRunnable(Context context,
                            Function1 callback) {
        this.context = context;
        this.callback = callback;
    }
}
