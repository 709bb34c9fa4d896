/*
 * Read-only pair of a notification's action URL and push id, both fixed at construction with no
 * null check.
 */
package com.garsavik.sdk.a.push.api;

public class PushMessage {
    private String actionUrl;
    private String blhPushId;

    public PushMessage(String actionUrl, String blhPushId){
        this.actionUrl = actionUrl;
        this.blhPushId = blhPushId;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getBlhPushId() {
        return blhPushId;
    }
}
