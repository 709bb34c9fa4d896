// Stand-in for Umeng one-key login (com.umeng.umverify): no carrier network here, so it answers unavailable.
package com.umeng.umverify.listener;

import android.content.Context;

public interface UMAuthUIControlClickListener {
    void onClick(String code, Context context, String jsonObj);
}
