package com.garsavik.social.model;

/**
 * Auto-renew status of a membership, as QueryRenewListener receives it. Nothing in the app reads its fields.
 */
public class RenewBean {
}
