/*
 * Copies text to the system clipboard as a plain-text clip, using the text as its own label. Any
 * failure is logged and returned as false instead of thrown.
 */
package com.mivevik.fvd.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardHelper {
    private static final String logTag = Logger.makeTag(ClipboardHelper.class);

    /**
     * Puts the text on the clipboard; false when it could not.
     */
    public boolean copyToClipboard(Context context, String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
            return true;
        } catch (Exception e) {
            Logger.error(logTag, "copyToClipboard", e);
            return false;
        }
    }
}
