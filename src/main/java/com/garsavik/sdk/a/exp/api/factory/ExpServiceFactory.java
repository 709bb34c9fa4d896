/*
 * Builds a new ExpServiceImpl on every call; callers get no shared instance.
 */
package com.garsavik.sdk.a.exp.api.factory;

import com.garsavik.sdk.a.exp.api.service.ExpService;
import com.garsavik.sdk.a.exp.api.service.ExpServiceImpl;

public class ExpServiceFactory {
    public static ExpService createExpService() {
        return new ExpServiceImpl();
    }
}
