/*
 * Adds the user group's one route, /user/redeemcode, to the path table; the path's first segment
 * must equal both the group argument and the root table key for this class, or lookups miss it.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garsavik.foundation.activity.mine.redeem.RedeemActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/user/redeemcode", RouteMeta.build(RouteType.ACTIVITY, RedeemActivity.class, "/user/redeemcode", "user", new HashMap<String, Integer>() {{put("requestId", 8); }}, -1, 1));
  }
}
