/*
 * Fills the router's path table with the two activity routes of the blh group, keyed by full path;
 * each entry's group, blh, matches the key the root table uses for this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garsavik.foundation.activity.browser.BeilehuBrowserActivity;
import com.garsavik.foundation.activity.mine.cashier.BeilehuCashierActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$blh implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/blh/browser", RouteMeta.build(RouteType.ACTIVITY, BeilehuBrowserActivity.class, "/blh/browser", "blh", null, -1, 3));
    // Unlike the browser route, which passes null and so declares no parameters, this route
    // declares one, requestId.
    atlas.put("/blh/cashier", RouteMeta.build(RouteType.ACTIVITY, BeilehuCashierActivity.class, "/blh/cashier", "blh", new HashMap<String, Integer>() {{put("requestId", 8); }}, -1, -2147483648));
  }
}
