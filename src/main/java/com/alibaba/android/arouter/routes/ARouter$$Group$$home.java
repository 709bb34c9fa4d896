/*
 * Adds the single home group route, /home/tab, to the path table, pointing it at an activity that
 * declares one parameter, requestId, with Integer.MIN_VALUE as its extra value.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garsavik.foundation.activity.home.HomeActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/home/tab", RouteMeta.build(RouteType.ACTIVITY, HomeActivity.class, "/home/tab", "home", new HashMap<String, Integer>() {{put("requestId", 8); }}, -1, -2147483648));
  }
}
