/*
 * Single factory method through which a host supplies the ad request data.
 */
package com.garsavik.sdk.a.union.api;

import com.garsavik.sdk.a.union.api.ad.RequestData;

public interface BUnionRequestProxy {

    RequestData createRequest();
}
