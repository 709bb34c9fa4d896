package com.garsavik.social.model;

/**
 * The user's completed missions, as GetCompleteMissionListener receives them. Nothing in the app reads its fields.
 */
public class CompleteMissionBean {
}
