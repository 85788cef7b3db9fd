/*
 * When any of the dialog's buttons is clicked, this dismisses the PrivacyTermsDialog it was built
 * with; it ignores the DialogInterface and button arguments.
 */
package com.mivevik.fvd.setting;

import android.content.DialogInterface;

/**
 * The OK button closes the privacy terms dialog.
 */
class PrivacyOkListener implements DialogInterface.OnClickListener {
    final PrivacyTermsDialog dialog;

    PrivacyOkListener(PrivacyTermsDialog privacyTermsDialog) {
        this.dialog = privacyTermsDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
