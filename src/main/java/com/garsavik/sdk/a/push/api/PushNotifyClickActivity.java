/*
 * Takes the clicked message passed in by its base class, marks it as an offline click and hands it
 * to a handler kept in a static field shared by every instance. setPushHandler must run before a
 * click arrives, or the message is dropped.
 */
package com.garsavik.sdk.a.push.api;

import com.garsavik.sdk.a.push.core.log.BPushLog;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.api.UPushMessageHandler;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PushNotifyClickActivity extends UmengNotifyClickActivity {


    public static final String OFFLINE_KEY = "xxxblh_offline_biaoshi";
    private static UPushMessageHandler uPushMessageHandler;

    @Override
    protected void onMessage(UMessage msg) {
        try {
            if (uPushMessageHandler != null) {
                //接收到用户点击事件后，调用handleMessage函数处理
                if (msg == null) {
                    msg = new UMessage(new JSONObject());
                }
                Map<String, String> extra = msg.getExtra();
                if (extra == null) {
                    extra = new HashMap<>();
                    msg.extra = extra;
                }
                // A null message or extras map is replaced first so this put cannot fail; handlers
                // recognise the offline path by this extra.
                extra.put(OFFLINE_KEY, "1");
                uPushMessageHandler.handleMessage(this, msg);
            }
        } catch (Exception e) {
            BPushLog.e("offline click onMessage exception", e);
        } finally {
            // Runs even on error or without a handler, so the activity always finishes.
            finish();
        }
    }

    public static void setPushHandler(UPushMessageHandler uPushMessageHandler) {
        PushNotifyClickActivity.uPushMessageHandler = uPushMessageHandler;
    }
}
