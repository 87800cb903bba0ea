package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

/** Stand-in for a DP content widget: a fragment the host shows. */
public interface IDPWidget {
    Fragment getFragment();

    void scrollToTop();

    void refresh();

    void destroy();
}
