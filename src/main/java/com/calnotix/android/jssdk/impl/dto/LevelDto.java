package com.calnotix.android.jssdk.impl.dto;

/**
 * Data of nextLevel, studyEndItem and showPayGuide. The app's handler reads none of its fields.
 */
public class LevelDto {
}
