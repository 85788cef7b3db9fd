/*
 * Host callback for LoginFragment's login outcome: SUCCESS, CANCEL or ERROR.
 */
package com.mivevik.video;

interface  LoginStatusListener {
	void onLoginStatus(String status);
}
