/*
 * Maps each group name to the class that fills that group's routes, so the router can find the
 * group for a path from its first segment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The route groups of this app, as arouter-compiler would generate them (written by hand: the
 * compiler needs the support library's Fragment, which this androidx build does not have).
 */
public class ARouter$$Root$$app implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        // Keys must equal the group strings inside each group's RouteMeta entries, here "app" and
        // "basicres".
        routes.put("app", ARouter$$Group$$app.class);
        routes.put("basicres", ARouter$$Group$$basicres.class);
    }
}
