// Stands in for the Umeng push SDK's UmengNotifyClickActivity (not served by any registry): the
// activity a vendor channel opens for a notification click. It reads the message JSON from the
// intent's "body" extra and hands it to onMessage, as the SDK does; without a body it gives null.
package com.umeng.message;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UMessage message = null;
        String body = getIntent() == null ? null : getIntent().getStringExtra("body");
        if (!TextUtils.isEmpty(body)) {
            try {
                message = new UMessage(new JSONObject(body));
            } catch (Exception e) {
                message = null;
            }
        }
        onMessage(message);
    }

    protected void onMessage(UMessage msg) {
    }
}
