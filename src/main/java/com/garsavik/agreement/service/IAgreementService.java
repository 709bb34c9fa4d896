/*
 * Implements AgreementService with a boolean flag in private SharedPreferences. It picks the
 * portrait or landscape agreement web activity from the current configuration. It wraps
 * HomeAgreementDialog so the dialog's clicks reach the caller's listener. isAgree reads false
 * until agreeSuccess stores true, and nothing here clears the flag.
 */
package com.garsavik.agreement.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.garsavik.agreement.dialog.AgreementDialog;
import com.garsavik.agreement.dialog.HomeAgreementDialog;
import com.garsavik.agreement.web.AgreementWebActivity;
import com.garsavik.agreement.web.HAgreementWebActivity;

/**
 * The agreement is kept as a flag in the "agreement" SharedPreferences.
 */
public class IAgreementService implements AgreementService {
    public static final String SP_NAME = "agreement";
    public static final String KEY_AGREE = "is_agree";

    @Override
    public boolean isAgree(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_AGREE, false);
    }

    @Override
    public void agreeSuccess(Context context) {
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so an
        // isAgree call right after this already returns true.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_AGREE, true).apply();
    }

    /**
     * The page opens in the landscape activity while the screen is in landscape.
     */
    @Override
    public void openAgreementWebActivity(String url, String title, Context context) {
        boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        Intent intent = new Intent(context, landscape ? HAgreementWebActivity.class : AgreementWebActivity.class);
        intent.putExtra("WEB_URL", url);
        intent.putExtra("TITLE", title);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void showErgeHomeAgreement(Activity activity, int orientation, final AgreementDialog.OnAgreeListener listener) {
        // The caller's listener may be null; each callback checks it before forwarding agree or
        // fail.
        HomeAgreementDialog dialog = new HomeAgreementDialog(activity, orientation, true, new HomeAgreementDialog.OnClickListener() {
            @Override
            public void agreeSuccess() {
                if (listener != null) listener.agreeSuccess();
            }

            @Override
            public void agreeFail() {
                if (listener != null) listener.agreeFail();
            }
        });
        dialog.registerListener();
        dialog.show();
    }
}
