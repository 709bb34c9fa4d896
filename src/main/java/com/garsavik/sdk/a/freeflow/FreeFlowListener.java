/*
 * Receives proxy connect and disconnect events with the operator type.
 */
package com.garsavik.sdk.a.freeflow;

public interface FreeFlowListener {
    void onConnect(String operatorType);
    void onDisconnect(String operatorType);
}
