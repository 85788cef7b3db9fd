/*
 * Hosts the Facebook login button and reports the outcome to a LoginStatusListener as SUCCESS,
 * CANCEL or ERROR. The constructor builds a LoginCallback, onCreate starts token and profile
 * trackers, and onViewCreated registers the callback with the button and wires the home button.
 * onActivityResult forwards the login screen's result to the callback manager, which is how
 * LoginCallback gets called. displayProfile, reached from LoginCallback and ProfileChangeTracker,
 * saves the photo URL and name in AppUtils for BaseActivity's drawer header. onDestroy stops both
 * trackers.
 */
package com.mivevik.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.mivevik.fvd.util.AppUtils;
import com.mivevik.fvd.util.Logger;
import com.mivevik.fvd.util.ProfilePhotoLoader;
import com.hwd.fasave.R;

import java.util.Arrays;

public class LoginFragment extends Fragment {
	static final String TAG = Logger.makeTag(LoginFragment.class);
	LoginButton loginButton;
	Button homeButton;

	private CallbackManager callbackManager;

	private AccessTokenTracker accessTokenTracker;

	private ProfileTracker profileTracker;

	private ImageView profilePhoto;
	@SuppressWarnings("unchecked")
	private FacebookCallback<LoginResult> loginCallback;

	/**
	 * The order matches the menu_type values BaseActivity sends: index 0 is HomeActivity for
	 * explore mode, and 1 to 6 are the list screens.
	 */
	Class<?>[] menuActivities = {HomeActivity.class, PagelistActivity.class, MyuploadedActivity.class,
			FriendlistActivity.class, GrouplistActivity.class, FunnycrazyActivity.class, GameActivity.class};

	/**
	 * Does nothing unless both a profile and the AppUtils token are present; otherwise it stores
	 * the 128x128 picture URI and the name, starts the photo load, shows the home button and
	 * reports SUCCESS.
	 */
	void displayProfile(Profile profile) {
		if (profile != null && AppUtils.getAccessToken()!=null) {
			isUpdatingProfile=true;
			Uri pUri = profile.getProfilePictureUri(128, 128);
			AppUtils appUtils = new AppUtils(
					getContext().getApplicationContext());
			Logger.debug(TAG, pUri.toString());
			appUtils.setProfilePhotoUrl(pUri.toString());
			String profileName = profile.getName();
			appUtils.setProfileName(profileName);
			new ProfilePhotoLoader(profilePhoto)
					.execute(pUri.toString());
			homeButton.setVisibility(View.VISIBLE);
			Logger.debug(TAG, "displayProfile");
			isUpdatingProfile=false;
			Logger.debug(TAG, "displayProfile name:"+profileName+" photo:"+pUri.toString());
			Logger.debug(TAG, "displayProfile 2 name:"+appUtils.getProfileName()+" photo:"+appUtils.getProfilePhotoUrl());
			notifyLoginSuccess();
		}
	}
	
	/**
	 * Does nothing when no listener has been set.
	 */
	final void notifyLoginSuccess(){
		if(statusListener!=null) statusListener.onLoginStatus("SUCCESS");
	}
	
	LoginStatusListener statusListener;
	private boolean isUpdatingProfile=false;
	
	public void setStatusListener(LoginStatusListener statusListener) {
		this.statusListener = statusListener;
	}

	@SuppressWarnings("unchecked")
	public LoginFragment() {
		loginCallback = new LoginCallback(LoginFragment.this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This forwarding is what delivers the LoginButton's result to LoginCallback.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Defaults to 0, the explore-mode value, when the launching intent carries no menu_type.
		menuType = getActivity().getIntent().getIntExtra("menu_type", 0);

		callbackManager = CallbackManager.Factory.create();
		// Both trackers hold this fragment and start listening here; onDestroy stops them so they
		// no longer call into it.
		accessTokenTracker = new AccessTokenChangeTracker(LoginFragment.this);
		profileTracker = new ProfileChangeTracker(LoginFragment.this);
		accessTokenTracker.startTracking();
		profileTracker.startTracking();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main, container, false);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		accessTokenTracker.stopTracking();
		profileTracker.stopTracking();
	}

	private int menuType = 0;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loginButton = (LoginButton) view.findViewById(R.id.login_button);
		loginButton.setReadPermissions(Arrays.asList("user_status", "user_friends",
				"user_actions.video",
				"user_managed_groups",
				"user_videos",
				"user_likes",
				"public_profile"));
		// Makes the button start the login screen from this fragment, so its result arrives in
		// this fragment's onActivityResult.
		loginButton.setFragment(LoginFragment.this);

		loginButton.registerCallback(callbackManager, loginCallback);

		homeButton = (Button) view.findViewById(R.id.gohome_button);
		homeButton.setOnClickListener(new GoHomeClickListener(
				LoginFragment.this));

		profilePhoto = (ImageView) view.findViewById(R.id.iv_photo);
		String profilePhotoUrl=new AppUtils(getContext()).getProfilePhotoUrl();
		if(profilePhotoUrl!=null) new ProfilePhotoLoader(profilePhoto).execute(profilePhotoUrl);

		// A token kept from an earlier login reports SUCCESS at once, without showing the profile
		// again.
		if (AppUtils.getAccessToken()!= null) {// already logged in!
			notifyLoginSuccess();
		}
	}

}
