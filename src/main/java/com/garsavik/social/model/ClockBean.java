package com.garsavik.social.model;

/**
 * Check-in (daka) data of the user, as GetClockDataListener receives it. Nothing in the app reads its fields.
 */
public class ClockBean {
}
