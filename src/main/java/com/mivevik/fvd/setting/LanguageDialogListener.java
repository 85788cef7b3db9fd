/*
 * Receives the choice from the language list dialog and passes the matching language code to the
 * owning SettingFragment, which applies it and restarts the app.
 */
package com.mivevik.fvd.setting;

import android.content.DialogInterface;

/**
 * 语言选择对话框监听
 */
class LanguageDialogListener implements DialogInterface.OnClickListener {
    final SettingFragment owner;
    final String[] languages;

    LanguageDialogListener(SettingFragment settingFragment, String[] languages) {
        this.owner = settingFragment;
        this.languages = languages;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Positions 0 to 8 select from the codes array, which SettingFragment builds with nine
        // entries in the same order as the displayed names. Any higher position falls back to
        // "en".
        if (which <= 8) {
            owner.applyLanguage(this.languages[which]);
        } else {
            owner.applyLanguage("en");
        }
    }
}
