package com.zenvolix.app.ui.home

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.zenvolix.app.base.BaseActivity

/** The home page that SplashActivity routes to: it holds the install screen. */
@Route(path = HomeActivity.PATH)
class HomeActivity : BaseActivity() {

    companion object {
        /**
         * The first segment, hgfc, must match the group that ZenvolixApplication registers with
         * HomeRouteGroup.
         */
        const val PATH = "/hgfc/homepage"
    }

    /**
     * No view binding is used: the content comes from the fragment added in onCreate.
     */
    override fun getBinding(): ViewBinding? = null

    override fun isNeedFitWindows(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores HomeFragment itself. Replacing it again
        // would build a second instance.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, HomeFragment()).commit()
        }
    }
}
