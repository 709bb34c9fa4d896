/*
 * Shows the home agreement dialog through AgreementService, taps agree, and checks the callback
 * and the dialog's dismissal. It then checks that isAgree holds for the application context, so
 * the choice is stored beyond the activity.
 */
package com.garsavik.agreement;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.garsavik.agreement.dialog.AgreementDialog;
import com.garsavik.agreement.service.AgreementService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgreementServiceTest {

    @Test
    public void theHomeDialogShowsAndAgreeingIsStored() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AgreementService service = AgreementManager.getInstance().getAgreementService();
        // Precondition: Robolectric gives each test fresh app storage, so nothing is agreed yet.
        assertFalse(service.isAgree(activity));
        // A one-element array lets the anonymous listener set a flag that the test can read.
        final boolean[] agreed = {false};
        service.showErgeHomeAgreement(activity, 0, new AgreementDialog.OnAgreeListener() {
            @Override
            public void agreeSuccess() {
                agreed[0] = true;
            }

            @Override
            public void agreeFail() {
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.home_content_tv);
        // substring(60, 71) throws if the text is shorter than 71 chars; otherwise the char at
        // offset 60 must be 《.
        assertTrue(content.getText().toString().substring(60, 71).startsWith("《"));

        dialog.findViewById(R.id.home_agree_btn).performClick();
        // The agree click's follow-up runs on the main looper, so it is idled before the flag and
        // the dialog are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(agreed[0]);
        assertFalse(dialog.isShowing());
        assertTrue(AgreementManager.getInstance().getAgreementService().isAgree(activity.getApplicationContext()));
    }
}
