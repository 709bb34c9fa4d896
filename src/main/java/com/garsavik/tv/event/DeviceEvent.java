/*
 * Carries no data; its type alone serves as the signal.
 */
package com.garsavik.tv.event;

public class DeviceEvent {
}
