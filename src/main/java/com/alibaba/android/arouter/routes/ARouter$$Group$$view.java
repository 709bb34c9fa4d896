/*
 * Puts the three activity routes of the view group into the path table the router passes in.
 * Entries are keyed by full path, so putting a path already present replaces the earlier entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garsavik.foundation.activity.MovieActivity;
import com.garsavik.foundation.activity.cate.CategoryListActivity;
import com.garsavik.foundation.activity.mine.login.UserLoginActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$view implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The login route is the only one here with two parameters, requestId and source, each mapped
    // to its own type code.
    atlas.put("/view/login", RouteMeta.build(RouteType.ACTIVITY, UserLoginActivity.class, "/view/login", "view", new HashMap<String, Integer>() {{put("requestId", 8); put("source", 3); }}, -1, 5));
    atlas.put("/view/video/player", RouteMeta.build(RouteType.ACTIVITY, MovieActivity.class, "/view/video/player", "view", null, -1, 11));
    atlas.put("/view/video/subcate", RouteMeta.build(RouteType.ACTIVITY, CategoryListActivity.class, "/view/video/subcate", "view", new HashMap<String, Integer>() {{put("requestId", 8); }}, -1, 10));
  }
}
