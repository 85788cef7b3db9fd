/*
 * Shared base for the app's screens: it builds the toolbar and navigation drawer, keeps a bitmap
 * cache sized from the heap, counts launches to ask for a rating, and turns drawer and
 * options-menu picks into screen changes or outside intents such as the Facebook page, store,
 * share and email. Subclasses must call setupNavigation after their layout is set, since it looks
 * views up by id. Drawer choices depend on the static token in AppUtils: logged-in users reach
 * dedicated list screens, while logged-out users go to MainActivity with a menu_type extra.
 */
package com.mivevik.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.util.LruCache;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mivevik.fvd.dialog.DownloadDialog;
import com.mivevik.fvd.setting.SettingActivity;
import com.mivevik.fvd.util.AppUtils;
import com.mivevik.fvd.util.Logger;
import com.mivevik.fvd.util.ProfilePhotoLoader;
import com.hwd.fasave.R;

/**
 * Covers the deprecated drawer listener and cookie calls below; the old cookie calls run only
 * before API 22.
 */
@SuppressWarnings("deprecation")
public abstract class BaseActivity extends AppCompatActivity
		implements
			NavigationView.OnNavigationItemSelectedListener {
	private final static String TAG = Logger.makeTag(BaseActivity.class);
	/**
	 * Assigned only by setupNavigation, and null until a subclass calls it.
	 */
	private Toolbar toolbar;
	/**
	 * Created in onCreate, so getCachedBitmap and cacheBitmap must not run before super.onCreate
	 * has been called.
	 */
	protected LruCache<String, BitmapDrawable> imageCache;

	public BitmapDrawable getCachedBitmap(String key){
		return imageCache.get(key);
	}

	/**
	 * Keeps the first bitmap stored under a key: a later call with the same key is ignored rather
	 * than replacing it.
	 */
	public void cacheBitmap(String key, BitmapDrawable bitmap){
		if(getCachedBitmap(key) == null){
			imageCache.put(key, bitmap);
		}
	}

	/**
	 * Writes into the TextView with id toolbar_title inside the toolbar, not the action bar title,
	 * so the toolbar layout must contain that view.
	 */
	protected void setToolbarTitle(Toolbar toolbar, String title) {
		TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
		mTitle.setText(title);
	}

	/**
	 * Must run after the subclass has set its content view, because toolbar, drawer_layout and
	 * nav_view are looked up there. It wires the drawer toggle, adds a header showing the saved
	 * profile photo and name from AppUtils, then sets the toolbar title.
	 */
	protected void setupNavigation(String title) {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer,
				toolbar, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);
		drawer.setDrawerListener(toggle);
		toggle.syncState();
		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		// Inflated without a parent because addHeaderView attaches it to the navigation view.
		View header = LayoutInflater.from(this)
				.inflate(R.layout.nav_header_home, null);
		navigationView.addHeaderView(header);
		Logger.debug(TAG, "navigationView.addHeaderView(header);");
		AppUtils utils = new AppUtils(this);
		// The photo loads asynchronously only when a URL was saved; logout stores null, so a
		// logged-out user keeps the image from the layout.
		if(utils.getProfilePhotoUrl()!=null){
			String profilePhotoUrl = utils.getProfilePhotoUrl();
			new ProfilePhotoLoader((ImageView) header.findViewById(R.id.nav_photo))
			.execute(profilePhotoUrl);
		}
		if(!utils.getProfileName().isEmpty()) {
			((TextView) header.findViewById(R.id.nav_name)).setText(utils
					.getProfileName());
		}
		setToolbarTitle(toolbar, title);
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// maxMemory returns bytes, and one eighth of it becomes the size passed to BitmapCache.
		// Example: a 256 MiB limit gives 268435456 / 8 = 33554432.
		int memClass = (int) Runtime.getRuntime().maxMemory();
		final int cacheSize = memClass / 8;
		imageCache = new BitmapCache(this, cacheSize);

        // Ask for a rating once the launch counter reaches 5
        final AppUtils appUtils = new AppUtils(this);
        // Each onCreate with a stored count other than 5 saves count+1; at exactly 5 the dialog is
        // shown instead and the count is not incremented here. Example: a stored 4 becomes 5, and
        // the next onCreate shows the dialog.
        int count = appUtils.getLaunchCount();
        if(count==5){
        	new AlertDialog.Builder(this)
   		    .setTitle(R.string.nav_rate_review)
   		    .setIcon(R.mipmap.stars)
   		    .setMessage(String.format(getString(R.string.rate_dialog), getString(R.string.app_name)))
   		    .setPositiveButton(R.string.go_rate, new GoRateClickListener(this))
   		    .setNegativeButton(R.string.cancel, new RateCancelClickListener(this))
   		    .show();
        	
        }else{
        	appUtils.setLaunchCount(count+1);
        }
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Handle navigation view item clicks here.
		int id = item.getItemId();
		// Every drawer pick is sent as an analytics event labelled with the item title before it
		// is acted on.
		final Tracker tracker = MyApplication.getTracker();
		tracker.send(new HitBuilders.EventBuilder().setCategory("BaseActivity")
				.setAction("onNavigationItemSelected").setLabel(item.getTitle() + "")
				.build());
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		Intent intent = new Intent();
		// Home and explore mode are checked before the login test, so they open the same screens
		// with or without a token; explore mode passes menu_type 0.
		if (id == R.id.nav_home) {
			intent.setClass(BaseActivity.this, TutorialActivity.class);
		} else if (id == R.id.nav_explore_mode) {
			intent.setClass(BaseActivity.this, HomeActivity.class);
			intent.putExtra("menu_type", 0);
		} else if (AppUtils.getAccessToken()!=null) {//Logged in
			if (id == R.id.nav_page) {
				intent.setClass(BaseActivity.this, PagelistActivity.class);
			} else if (id == R.id.nav_my_uploaded) {
				intent.setClass(BaseActivity.this, MyuploadedActivity.class);
			} else if (id == R.id.nav_friends) {
				intent.setClass(BaseActivity.this, FriendlistActivity.class);
			} else if (id == R.id.nav_group) {
				intent.setClass(BaseActivity.this, GrouplistActivity.class);
			} else if (id == R.id.nav_funny_crazy) {
				intent.setClass(BaseActivity.this, FunnycrazyActivity.class);
			} else if (id == R.id.nav_game) {
				intent.setClass(BaseActivity.this, GameActivity.class);
			} else if (id == R.id.nav_downloaded) {
				Logger.debug(TAG, "time_nav_downloaded 2 [click]");
				intent.setClass(BaseActivity.this, DownloadedActivity.class);
			} else if (id == R.id.nav_logout) {
				// Logout clears the in-memory token, the saved photo URL and name, and the WebView
				// cookies, then opens the device home screen and ends the process, so the next
				// launch starts with no session.
				AppUtils.setAccessToken(null);
				AppUtils appUtils = new AppUtils(this);
				appUtils.setProfilePhotoUrl(null);
				appUtils.setProfileName("");
				clearCookies(getApplicationContext());
				Intent startMain = new Intent(Intent.ACTION_MAIN);
				startMain.addCategory(Intent.CATEGORY_HOME);
				startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(startMain);
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
				super.onDestroy();
			}
		} else{//No login
			 // Logged out, the list items all go to MainActivity with a menu_type from 1 to 6, in
			 // the same order as LoginFragment.menuActivities. Example: nav_friends gives
			 // menu_type 3, the index of FriendlistActivity.
			 if (id == R.id.nav_page) {
				intent.putExtra("menu_type", 1);
			} else if (id == R.id.nav_my_uploaded) {
				intent.putExtra("menu_type", 2);
			} else if (id == R.id.nav_friends) {
				intent.putExtra("menu_type", 3);
			} else if (id == R.id.nav_group) {
				intent.putExtra("menu_type", 4);
			} else if (id == R.id.nav_funny_crazy) {
				intent.putExtra("menu_type", 5);
			} else if (id == R.id.nav_game) {
				intent.putExtra("menu_type", 6);
			} 
			// The downloaded screen needs no login, so this separate check picks it; any other id
			// here opens MainActivity.
			if (id == R.id.nav_downloaded) {
				Logger.debug(TAG, "time_nav_downloaded 1 [click]");
				intent.setClass(BaseActivity.this, DownloadedActivity.class);
			} else{
				intent.setClass(BaseActivity.this, MainActivity.class);
			}
		}
			startActivity(intent);
		return true;
	}

	/**
	 * Removes all WebView cookies, with the API 22+ calls or, below that, inside a
	 * CookieSyncManager start/stop and sync so the removal is written out.
	 */
	public static void clearCookies(Context context) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
			Logger.debug(TAG, "Using ClearCookies code for API >=" + String.valueOf(22));
			// A null callback means completion is not reported; flush then writes the cleared
			// store to disk.
			CookieManager.getInstance().removeAllCookies(null);
			CookieManager.getInstance().flush();
			
		}else{
			Logger.debug(TAG, "Using ClearCookies code for API <" + String.valueOf(22));
			CookieSyncManager cookieSyncMngr = CookieSyncManager
					.createInstance(context);
			cookieSyncMngr.startSync();
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();
			cookieManager.removeSessionCookie();
			cookieSyncMngr.stopSync();
			cookieSyncMngr.sync();
		}

	}

	/**
	 * Needs an AdView with id adView in the current layout; each call sends a new default ad
	 * request.
	 */
	public void loadAd() {
		AdView mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Like the drawer handler, each options-menu pick is logged before dispatching on its id.
		final Tracker tracker = MyApplication.getTracker();
		tracker.send(new HitBuilders.EventBuilder().setCategory("BaseActivity")
						.setAction("onOptionsItemSelected")
						.setLabel("" + item.getTitle()).build());
		switch (item.getItemId()) {
		case R.id.action_likeus:
			startActivity(buildFacebookIntent(this));
			return true;
		case R.id.action_rate_review: {
			rateApp();
			return true;
		}
		case R.id.action_share: {
			shareApp();
			return true;
		}
		case R.id.action_feedback: {
			sendFeedback();
			return true;
		}
		case R.id.action_downloaded: {
			startActivity(new Intent(this, DownloadedActivity.class));
			return true;
		}
		case R.id.action_guide: {
			startActivity(new Intent(this, GuideActivity.class));
			return true;
		}
		case R.id.action_refresh: {
			openHome();
			return true;
		}
		case R.id.action_setting:
			startActivity(new Intent(this, SettingActivity.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Uses the Facebook app's page link when that package is installed; getPackageInfo throws when
	 * it is absent, which selects the web URL instead.
	 */
	private static Intent buildFacebookIntent(Context context) {
		String id_fb_na = "<id_here>";
		String id_fb_user = "<user_name_here>";

		try {
			context.getPackageManager().getPackageInfo(
					"com.facebook.katana", 0);
			return new Intent(Intent.ACTION_VIEW,
					Uri.parse("fb://page/" + id_fb_na));

		} catch (Exception e) {
			return new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://www.facebook.com/" + id_fb_user));
		}
	}

	/**
	 * FLAG_ACTIVITY_NO_HISTORY keeps the new HomeActivity out of the back stack once the user
	 * leaves it, while this screen stays underneath.
	 */
	private void openHome() {
		Intent intent = new Intent(BaseActivity.this, HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(intent);
	}

	/**
	 * Tries the store app's market link first, then the same page over https, and shows a toast
	 * only when neither has a handler.
	 */
	void rateApp() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + getPackageName()));
		if (intent.resolveActivity(getPackageManager()) != null) {//Check android client market
			startActivity(intent);
		} else {
			intent.setData(Uri
					.parse("https://play.google.com/store/apps/details?id="
							+ getPackageName()));
			if (intent.resolveActivity(getPackageManager()) != null) {//Check browser
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(),
						getString(R.string.no_browser), Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	private void shareApp() {
		String link = "https://play.google.com/store/apps/details?id="
				+ getPackageName();
		String message = String.format(getString(R.string.share_to_friends_text),getString(R.string.app_name));
		// The store link is appended directly, so any space before it has to come from the
		// share_to_friends_text resource.
		message += link;
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, message);
		intent.setType("text/plain");
		startActivity(Intent.createChooser(intent,
				getString(R.string.chose_share_client)));

	}

	/**
	 * Prefills the recipient, a subject formatted with the app name and a body, then lets the user
	 * pick a client through a chooser.
	 */
	private void sendFeedback() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("plain/text");
		String[] recipients = { "feedback@mail.example" };
		String subject = String.format(getString(R.string.feedback_subject),getString(R.string.app_name));
		String message = getString(R.string.feedback_body);
		intent.putExtra(Intent.EXTRA_EMAIL, recipients);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, message);
		startActivity(Intent.createChooser(intent, getString(R.string.chose_email_client)));
	}
	
	/**
	 * Opens the download options dialog for url and box only when AppUtils.canProcessVideo allows
	 * it; otherwise nothing visible happens here.
	 */
	protected void processVideo(String url,String box){
		Logger.debug(TAG, "processVideo:"+url);
		
		if(new AppUtils(this).canProcessVideo()){
			new DownloadDialog(this, url, box).createOptionsDialog().show();
		}
	}
}
