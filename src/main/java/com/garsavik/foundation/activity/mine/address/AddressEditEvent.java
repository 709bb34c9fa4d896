/*
 * Empty EventBus marker posted after an address add or edit succeeds.
 */
package com.garsavik.foundation.activity.mine.address;

public class AddressEditEvent {
}
