package com.garsavik.agreement.service;

import android.app.Activity;
import android.content.Context;

import com.garsavik.agreement.dialog.AgreementDialog;

/**
 * The user's agreement to the service and privacy terms: whether it is given, recording it, the
 * agreement pages and the home agreement dialog.
 */
public interface AgreementService {

    boolean isAgree(Context context);

    void agreeSuccess(Context context);

    void openAgreementWebActivity(String url, String title, Context context);

    /**
     * orientation: 0 portrait, 1 landscape.
     */
    void showErgeHomeAgreement(Activity activity, int orientation, AgreementDialog.OnAgreeListener listener);
}
