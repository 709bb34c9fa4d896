/*
 * Maps each of the four group names to its group class, so the router loads a group's routes only
 * when a path in that group is first looked up.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("blh", ARouter$$Group$$blh.class);
    routes.put("home", ARouter$$Group$$home.class);
    routes.put("user", ARouter$$Group$$user.class);
    routes.put("view", ARouter$$Group$$view.class);
  }
}
