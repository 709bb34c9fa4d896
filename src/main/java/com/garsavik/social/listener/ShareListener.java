/*
 * Callback receiving a share outcome as a type code and message.
 */
package com.garsavik.social.listener;

public interface ShareListener {

    void sharedResponse(int type, String msg);
}
