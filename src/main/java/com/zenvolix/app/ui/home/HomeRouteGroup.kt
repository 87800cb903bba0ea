package com.zenvolix.app.ui.home

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

/** The app's routes (group "hgfc"), for the Application to add to ARouter. */
class HomeRouteGroup : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // Registers HomeActivity under its own PATH as an activity route in group "hgfc", with no
        // parameters.
        atlas[HomeActivity.PATH] = RouteMeta.build(RouteType.ACTIVITY, HomeActivity::class.java,
            HomeActivity.PATH, "hgfc", null, -1, Integer.MIN_VALUE)
    }
}
