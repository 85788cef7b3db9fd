/*
 * Retry button handler for the login error dialog: it simulates a tap on the fragment's
 * LoginButton to start login again.
 */
package com.mivevik.video;

import android.content.DialogInterface;

class LoginRetryListener  implements DialogInterface.OnClickListener{

	final LoginCallback callback;
	LoginRetryListener(LoginCallback callback){
		this.callback=callback;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.fragment.loginButton.performClick();
	}
	
}
