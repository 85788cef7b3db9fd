/*
 * Receives the Facebook login outcome for LoginFragment: success stores the token and shows the
 * profile, cancel and error report their status strings, and an error also offers a retry dialog.
 */
package com.mivevik.video;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.mivevik.fvd.util.AppUtils;
import com.mivevik.fvd.util.Logger;
import com.hwd.fasave.R;

class LoginCallback implements FacebookCallback {

	final LoginFragment fragment;
	LoginCallback(LoginFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void onSuccess(Object oresult) {
		// The callback is raw-typed, so the result arrives as Object and is cast to LoginResult.
		handleLoginResult((LoginResult) oresult);
	}

	@Override
	public void onCancel() {
		fragment.statusListener.onLoginStatus("CANCEL");
	}

	@Override
	public void onError(FacebookException error) {
		fragment.statusListener.onLoginStatus("ERROR");
		Logger.error(LoginFragment.TAG, "Login error", error);
		if (fragment.getActivity().isFinishing())
			return;
		// OK hands control to LoginRetryListener, which taps the login button again; Cancel only
		// closes the dialog.
		new AlertDialog.Builder(fragment.getActivity())
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.retry)
				.setMessage(R.string.loadfail_isretry)
				.setPositiveButton(R.string.ok, new LoginRetryListener(LoginCallback.this))
				.setNegativeButton(R.string.cancel,null).show();
	}

	public void handleLoginResult(LoginResult result){
		AppUtils.setAccessToken( result.getAccessToken());
		if (AppUtils.getAccessToken() != null) {
			fragment.homeButton.setVisibility(View.VISIBLE);
		}
		Logger.debug(LoginFragment.TAG, "onSuccess");
		// A null current profile makes displayProfile do nothing; ProfileChangeTracker calls it
		// again when the profile changes.
		fragment.displayProfile(Profile.getCurrentProfile());
	}

}
