package unnamed;

import android.util.Log;

/**
 * Prints each line to android.util.Log at its level under its tag.
 */
public class AndroidLogPrinter implements LogPrinter {

    @Override
    public void println(int level, String tag, String msg) {
        // level is an android.util.Log priority such as Log.INFO.
        Log.println(level, tag, msg);
    }
}
