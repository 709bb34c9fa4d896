package com.garsavik.tv.event;

/**
 * 历史搜索过的设备
 */
public class HistoryDeviceEvent {
}
