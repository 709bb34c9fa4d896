/*
 * Receives the result of a free-flow info lookup: parsed data, or a failure.
 */
package com.garsavik.sdk.a.freeflow.core.info;

import com.garsavik.sdk.a.freeflow.core.data.FreeFlowData;

public interface FreeFlowInfoCallback {

    void onInfoSuccess(FreeFlowData freeFlowData);

    void onInfoFailed();

}
