/*
 * Stand-in for an obfuscated outside library that no registry serves. MyApplication only calls
 * h.a(context) at start and keeps the j it returns; nothing else is used, so this stand-in does
 * nothing more than hand one back.
 */
package com.a.a;

import android.content.Context;

public class h {
    public static j a(Context context) {
        return new j();
    }
}
