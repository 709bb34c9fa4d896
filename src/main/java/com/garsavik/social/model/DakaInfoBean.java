package com.garsavik.social.model;

/**
 * Check-in (daka) information, as GetDakaInfoListener receives it. Nothing in the app reads its fields.
 */
public class DakaInfoBean {
}
