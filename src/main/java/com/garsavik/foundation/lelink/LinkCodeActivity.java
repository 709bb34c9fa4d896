/*
 * Lets the user type a numeric code on on-screen digit keys, then passes the trimmed code to
 * LinkSourceSDK to add a device by PIN. onClick dispatches by view id: digit keys append up to ten
 * characters, the delete icon removes the last one, and the connect key starts the lookup. A
 * TextWatcher keeps the delete icon visible only while the field has text. On a match a tj event
 * is sent and the activity returns RESULT_OK and finishes; on failure the event is sent and a
 * toast is shown.
 */
package com.garsavik.foundation.lelink;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.base.Constant;
import com.garsavik.foundation.activity.base.SecondaryActivity;
import com.garsavik.foundation.util.ToastUtils;
import com.garsavik.foundation.util.tj.BlhTjUtil;
import com.garsavik.tv.LinkSourceSDK;
import com.garsavik.tv.listener.ILelinkServiceInfoParseListener;

import java.util.HashMap;
import java.util.Map;

public class LinkCodeActivity extends SecondaryActivity {
    private EditText etLinkCode;
    private ImageView ivDelete;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_link_code;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate: sensor landscape when
        // Constant.DEVICE_IS_PAD is true, portrait otherwise.
        if (Constant.DEVICE_IS_PAD) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        etLinkCode = findViewById(R.id.et_link_code);
        ivDelete = findViewById(R.id.iv_et_delete);
        // rightTv and titleTv are inherited from SecondaryActivity.
        rightTv.setVisibility(View.GONE);
        titleTv.setText("连接设备");
        SpannableString ss = new SpannableString("请输入投屏码");
        // The 16dp span covers the whole hint, so the hint keeps that size whatever text size the
        // EditText uses.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        etLinkCode.setHint(new SpannableString(ss));

        etLinkCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hiding the delete icon on empty text keeps the delete branch in onClick from
                // being reached with nothing to remove.
                if (s == null || s.toString().isEmpty()){
                    ivDelete.setVisibility(View.GONE);
                }else {
                    ivDelete.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void onClick(View view) {
        String str = etLinkCode.getText().toString();
        switch (view.getId()) {
            //数字
            case R.id.tv_num0:
            case R.id.tv_num1:
            case R.id.tv_num2:
            case R.id.tv_num3:
            case R.id.tv_num4:
            case R.id.tv_num5:
            case R.id.tv_num6:
            case R.id.tv_num7:
            case R.id.tv_num8:
            case R.id.tv_num9:
                // The length is checked before appending, so the field never passes ten
                // characters: "123456789" plus a tap on 0 gives "1234567890", and later digit taps
                // are ignored.
                if (etLinkCode.getText().length() >= 10) {
                    return;
                }
                etLinkCode.setText(str + ((TextView) view).getText());
                break;
            case R.id.iv_et_delete:// 删除
                // Drops the last character of the trimmed text, so "4821" becomes "482".
                StringBuilder builder = new StringBuilder(etLinkCode.getText().toString().trim());
                builder.deleteCharAt(etLinkCode.getText().toString().trim().length() - 1);
                etLinkCode.setText(builder.toString());
                break;
            case R.id.tv_link: // 连接
                LinkSourceSDK.getInstance().addPinCodeToLelink(etLinkCode.getText().toString().trim(), new ILelinkServiceInfoParseListener() {
                    @Override
                    public void serviceParseSuccess() {
                        Map<String, Object> map = new HashMap<>();
                        // Success is sent as succ 1 with type 4, the type used for code
                        // connections, then RESULT_OK is set with an empty intent before
                        // finishing.
                        map.put("succ", 1);
                        map.put("type", 4);
                        BlhTjUtil.tj("bprojection_click_device", map);
                        Intent linkIntent = new Intent();
                        LinkCodeActivity.this.setResult(RESULT_OK, linkIntent);
                        LinkCodeActivity.this.finish();
                    }

                    @Override
                    public void serviceParseError() {
                        Map<String, Object> map = new HashMap<>();
                        map.put("succ", 0);
                        map.put("type", 4);
                        BlhTjUtil.tj("bprojection_click_device", map);
                        // runOnUiThread makes the toast appear on the main thread whichever thread
                        // runs the callback.
                        LinkCodeActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.makeTextShort(LinkCodeActivity.this, "无法匹配投屏码");
                            }
                        });
                    }
                });
                break;
        }
    }
}
