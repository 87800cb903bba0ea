package com.brarelor.baselib.router;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.brarelor.baselib.base.web.SimpleWebViewActivity;

import java.util.Map;

/** The base module's routes (group "base"), for the app to add to ARouter. */
public class BaseRouteGroup implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // After the path and group "base" come no parameter types (null), priority -1 and extra
        // Integer.MIN_VALUE. The path must match what callers navigate to.
        atlas.put(BaseRouterConstant.WEB_VIEW, RouteMeta.build(RouteType.ACTIVITY, SimpleWebViewActivity.class,
                BaseRouterConstant.WEB_VIEW, "base", null, -1, Integer.MIN_VALUE));
    }
}
