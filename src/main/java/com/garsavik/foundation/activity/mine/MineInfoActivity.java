/*
 * Shows and edits the signed-in user's baby profile (nickname, sex and birth date), along with the
 * account's phone number and UID. onCreate closes the screen at once when no user is stored.
 * Otherwise it seeds babySex and mDate and calls init to fill the views. The date picker writes
 * both mDate and the birth text, and the radio group writes babySex. editInfo sends these to
 * UserManager and, on success, copies them into the cached profile. Tapping the UID ten times
 * opens a dialog that, after a digest check on typed text, lists the base request parameters.
 */
package com.garsavik.foundation.activity.mine;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.SecondaryBaseActivity;
import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.http.BaseRequestUtil;
import com.garsavik.foundation.util.ToastUtils;
import com.garsavik.foundation.view.CircleEditTextView;
import com.garsavik.foundation.view.CircleRadioButton;
import com.garsavik.foundation.view.YouYuanTextView;
import com.garsavik.sdk.a.exp.ExpSDK;
import com.garsavik.sdk.a.oaid.core.utils.Md5;
import com.garsavik.social.listener.EditInfoListenerV2;
import com.garsavik.social.model.UserBean;
import com.garsavik.social.user.UserManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * description：我的账号
 **/
@ContentView(R.layout.activity_mine_info)
public class MineInfoActivity extends SecondaryBaseActivity {

    @ViewInject(R.id.nick_edt)
    CircleEditTextView mNickNameEdt;
    @ViewInject(R.id.radio_group)
    RadioGroup mRadioGroup;
    @ViewInject(R.id.radio_boy)
    CircleRadioButton mBoyRb;
    @ViewInject(R.id.radio_girl)
    CircleRadioButton mGirlRb;
    @ViewInject(R.id.bir_tv)
    YouYuanTextView mBirTv;
    @ViewInject(R.id.user_phone)
    TextView userPhone;

    @ViewInject(R.id.tv_user_id)
    TextView userId;

    /**
     * Baby sex code as used by UserManager: 1 for boy (also the fallback) and 2 for girl. It is
     * updated by the radio group and sent by editInfo.
     */
    private int babySex = 1;
    /**
     * Selected birth date. It is seeded in onCreate and replaced by each picker choice, and its
     * millis are written into the profile after a successful edit.
     */
    private Date mDate = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a stored user, the getUser() calls below would have nothing to read, so the
        // screen shows a toast and closes. The return keeps the rest of onCreate from running.
        if (!UserManager.getInstance().hasUser()) {
            ToastUtils.makeTextShort(BaseApplication.getContext(), "用户不存在");
            onBackPressed();
            return;
        }
        UserBean userBean = UserManager.getInstance().getUser();
        userId.setText("UID:" + userBean.getUserInfo().getId());
        userId.setOnClickListener(new View.OnClickListener() {
            // Tap counter owned by this listener instance. Every tenth tap opens the developer
            // dialog and restarts the count, so taps 10 and 20 each open it.
            private int count = 0;

            @Override
            public void onClick(View v) {
                count++;
                if (count == 10) {
                    showAppInfo();
                    count = 0;
                }
            }
        });
        editButton.setVisibility(View.GONE);
        title.setText("我的账号");
        // A stored value of 0 means no sex has been set, so the boy option (1) is used as the
        // default.
        babySex = UserManager.getInstance().getBabySex();
        if (babySex == 0) {
            babySex = 1;
        }
        // A birth time of 0 is treated as unset and replaced by the current time, so the picker
        // opens on today.
        long babyBirth = UserManager.getInstance().getBabyBirth();
        if (babyBirth == 0) {
            babyBirth = System.currentTimeMillis();
        }
        mDate = new Date(babyBirth);
        init();
    }

    private void init() {
        // Any value other than 2 checks the boy button, matching the default of 1. The check is
        // made before the listener is attached, so the initial selection does not pass through
        // onCheckedChanged.
        mRadioGroup.check(babySex == 2 ? R.id.radio_girl : R.id.radio_boy);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.radio_boy:
                        babySex = 1;
                        break;
                    case R.id.radio_girl:
                        babySex = 2;
                        break;
                    default:
                        break;
                }
            }
        });
        // The shown date is read from the cached profile rather than from
        // UserManager.getBabyBirth(), which seeded mDate. Here too, 0 falls back to today.
        long babyBirth = UserManager.getInstance().getUser().getUserProfile().getBabyBirth();
        if (babyBirth == 0) {
            babyBirth = System.currentTimeMillis();
        }
        // yyyy-MM-dd is the same format the picker writes, for example 2019-03-07, and editInfo
        // sends this text as the birth value.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String time = dateFormat.format(new Date(babyBirth));
        mBirTv.setText(time);
        String nickName = UserManager.getInstance().getBabyNickName();
        mNickNameEdt.setText(nickName);
        userPhone.setText(UserManager.getInstance().getUser().getUserInfo().getPhone());

    }

    /**
     * Click handler for the save view and the birth-date text; any other id is ignored.
     */
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.save:
                editInfo();
                break;
            case R.id.bir_tv:
                showTimePicker();
                break;
        }

    }

    /**
     * The picker shows only year, month and day. Its range runs from the fixed date in
     * selectedDate up to the current moment, and it opens on mDate.
     */
    private void showTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar ca = Calendar.getInstance();
        ca.setTime(mDate);
        Calendar endDate = Calendar.getInstance();
        // selectedDate serves only as the lower bound of the range, not as the preset selection;
        // setDate(ca) sets that instead.
        selectedDate.set(2000, 1, 1);

        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The field and the label change together, so the millis saved after a successful
                // edit match the text that was sent.
                mDate = date;
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String time = dateFormat.format(date);
                mBirTv.setText(time);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleText("请选择日期")
                .setOutSideCancelable(true)
                .setRangDate(selectedDate, endDate)
                .setSubmitColor(0xff000000)
                .setCancelColor(0xff000000)
                .setTitleColor(0xff000000)
                .setTextColorCenter(0xff000000)
                .setDate(ca)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(true)
                .build();
        pvTime.show();
    }


    /**
     * Shows a progress dialog that outside taps cannot close, then sends the nickname, the birth
     * text and babySex. Both callbacks dismiss the dialog.
     */
    private void editInfo() {
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.setCanceledOnTouchOutside(false);
        sweetAlertDialog.setTitleText("请稍等...");
        sweetAlertDialog.show();
        // Values are captured at the moment save is clicked, and onSuccess stores the same
        // nickname that was sent.
        final String nickName = mNickNameEdt.getText().toString();
        final String birth = mBirTv.getText().toString();
        UserManager.getInstance().editBabyMessageV2(nickName,birth,babySex, new EditInfoListenerV2() {
            @Override
            public void onSuccess(int code, String msg) {
                try {
                // On success, the cached profile is updated with the same values and saved, then
                // the screen closes. A NullPointerException anywhere in this block is printed
                // instead, which leaves the progress dialog showing and the screen in place.
                UserBean.UserProfileBean userProfile = UserManager.getInstance().getUser().getUserProfile();
                userProfile.setBabyBirth(mDate.getTime());
                userProfile.setBabySex(babySex);
                userProfile.setNickName(nickName);
                UserBean user = UserManager.getInstance().getUser();
                user.setUserProfile(userProfile);
                UserManager.getInstance().saveUser(user);
                sweetAlertDialog.dismiss();
                ToastUtils.makeTextShort(BaseApplication.getContext(), msg);
                onBackPressed();
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // On failure, the message is shown and the screen stays open, so the user can save
                // again.
                sweetAlertDialog.dismiss();
                ToastUtils.makeTextShort(BaseApplication.getContext(), msg);
            }
        });
    }

    /**
     * Builds the developer dialog in code: a password field, a confirm button, an info text and a
     * copy button. The info text and copy button stay hidden until the check passes.
     */
    private void showAppInfo() {
        ScrollView scrollView = new ScrollView(this);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(linearLayout);
        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        editText.setHint("请开发者输入密码");
        linearLayout.addView(editText);
        final Button button = new Button(this);
        button.setText("确认");
        linearLayout.addView(button);
        final TextView infoTV = new TextView(this);
        infoTV.setVisibility(View.GONE);
        linearLayout.addView(infoTV);
        final Button copyBtn = new Button(this);
        copyBtn.setText("复制");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = editText.getText().toString();
                // Empty input is ignored and leaves the field and button in place.
                if (TextUtils.isEmpty(pwd)) {
                    return;
                }
                // The MD5 of the typed text is compared with a fixed hex digest, and a match
                // reveals the info and the copy button. In every non-empty case the field and
                // confirm button are hidden, so each opening of the dialog allows one attempt.
                if (Md5.getMD5(pwd).equals("12a27600ce3a82d1c18addfb68919cec")) {
                    infoTV.setVisibility(View.VISIBLE);
                    copyBtn.setVisibility(View.VISIBLE);
                }
                editText.setVisibility(View.GONE);
                button.setVisibility(View.GONE);
            }
        });
        StringBuilder stringBuilder = new StringBuilder("以下信息仅供软件开发人员排查问题使用，请勿随意提供给他人\n");

        // Each base request parameter is listed as key：value on its own line, skipping null keys
        // and null values. A null map leaves only the header line.
        Map<String, Object> baseParams = BaseRequestUtil.getBaseParams(this, UserManager.getInstance(), ExpSDK.getInstance().getExpRandom(this));
        if (baseParams != null) {
            Set<String> strings = baseParams.keySet();
            for (String key : strings) {
                if (key == null) {
                    continue;
                }
                Object val = baseParams.get(key);
                if (val != null) {
                    stringBuilder.append(key).append("：").append(val.toString()).append("\n");
                }
            }
        }
        final String info = stringBuilder.toString();
        infoTV.setText(info);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("开发者模式");
        dialog.setView(scrollView);
        dialog.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog alertDialog = dialog.create();
        // Copy puts the whole info text on the clipboard under the label blh_dev_info, then closes
        // the dialog.
        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData cd = ClipData.newPlainText("blh_dev_info", info);
                cm.setPrimaryClip(cd);
                alertDialog.dismiss();
                ToastUtils.makeTextShort(MineInfoActivity.this, "复制成功");
            }
        });
        // The copy button is hidden before it is added, so it only appears after a matching digest
        // check.
        copyBtn.setVisibility(View.GONE);
        linearLayout.addView(copyBtn);
        alertDialog.show();
    }
}
