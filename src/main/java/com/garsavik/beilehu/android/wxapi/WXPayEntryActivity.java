/*
 * Adds nothing of its own; every behavior comes from WXCallBackActivity.
 */
package com.garsavik.beilehu.android.wxapi;

import com.garsavik.social.wechat.wxapi.WXCallBackActivity;

public class WXPayEntryActivity extends WXCallBackActivity {
}
