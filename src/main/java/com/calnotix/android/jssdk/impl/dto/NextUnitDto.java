package com.calnotix.android.jssdk.impl.dto;

/**
 * Data of nextUnit. The app's handler reads none of its fields.
 */
public class NextUnitDto {
}
