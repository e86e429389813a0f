/*
 * Registers the router's "basicres" group, which holds two activity routes: one to the face
 * liveness screen and one to the face result screen.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvalor.stjp.student.activity.FaceLivenessExpActivity;
import com.cyvalor.stjp.student.baiduverify.FaceResultActivity;

import java.util.Map;

/** Routes of group "basicres", as arouter-compiler would generate them (see ARouter$$Root$$app). */
public class ARouter$$Group$$basicres implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Both entries carry the group string "basicres", which is also the first path segment and
        // the key under which ARouter$$Root$$app lists this class. A new route added here needs
        // all three to agree, or it is registered under a group nobody looks up.
        atlas.put("/basicres/FaceLivenessExpActivity", RouteMeta.build(RouteType.ACTIVITY, FaceLivenessExpActivity.class, "/basicres/facelivenessexpactivity", "basicres", null, -1, Integer.MIN_VALUE));
        atlas.put("/basicres/FaceResultActivity", RouteMeta.build(RouteType.ACTIVITY, FaceResultActivity.class, "/basicres/faceresultactivity", "basicres", null, -1, Integer.MIN_VALUE));
    }
}
