/*
 * Empty subclass of PushNotifyClickActivity that inherits all its behavior.
 */
package com.garsavik.foundation.push;

import com.garsavik.sdk.a.push.api.PushNotifyClickActivity;

public class PushClickActivity extends PushNotifyClickActivity {

}
