/*
 * Annotation marking alias-type strings; TA_ID is its only declared value.
 */
package com.garsavik.sdk.a.push.api;

public @interface AliasType {
    public static final String TA_ID = "TA_ID";
}
