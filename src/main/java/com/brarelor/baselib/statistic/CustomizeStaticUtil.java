package com.brarelor.baselib.statistic;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/** Per-page statistics helper made by BaseActivity and BaseFragment; it names the page it serves. */
public class CustomizeStaticUtil {
    private final String pageName;

    public CustomizeStaticUtil(Activity activity) {
        // The bare class name without its package, for example MainActivity.
        pageName = activity.getClass().getSimpleName();
    }

    public CustomizeStaticUtil(Fragment fragment) {
        pageName = fragment.getClass().getSimpleName();
    }
}
