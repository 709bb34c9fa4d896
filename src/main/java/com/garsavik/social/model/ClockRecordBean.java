package com.garsavik.social.model;

/**
 * The user's check-in records, as GetClockRecordListener receives them. Nothing in the app reads its fields.
 */
public class ClockRecordBean {
}
