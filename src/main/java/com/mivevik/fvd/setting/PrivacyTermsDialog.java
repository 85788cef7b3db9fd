/*
 * Builds the privacy-terms dialog as an AlertDialog with a localized title, a custom content
 * layout and a single OK button. It is wrapped in a DialogFragment so the fragment manager shows
 * it and restores it.
 */
package com.mivevik.fvd.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;

import com.hwd.fasave.R;

/**
 * 隐私条例对话框
 */
public class PrivacyTermsDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The hosting activity is the builder's context, so this must run while the fragment is
        // attached.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.about_privacy_terms));
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflating with a null parent returns the content view unattached; the builder then
        // places it in the alert's body.
        builder.setView(inflater.inflate(R.layout.fragment_privacyterms_dialog, null));
        builder.setPositiveButton(R.string.ok, new PrivacyOkListener(this));
        return builder.create();
    }
}
