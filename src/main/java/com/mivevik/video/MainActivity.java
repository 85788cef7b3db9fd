/*
 * Hosts a LoginFragment and opens the screen picked by the menu_type extra once the fragment
 * reports a successful login. menuType is read before the activity registers as the fragment's
 * status listener, so it is set by the time any status arrives.
 */
package com.mivevik.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.mivevik.fvd.util.Logger;
import com.hwd.fasave.R;

public class MainActivity extends AppCompatActivity implements LoginStatusListener {

    private static final String TAG = Logger.makeTag(MainActivity.class);

    /**
     * Index into the cls array in onLoginStatus, from 0 for HomeActivity to 6 for GameActivity,
     * default 0. Any value outside 0 to 6 throws ArrayIndexOutOfBoundsException on success.
     */
    private int menuType = 0;
    @Override
    public void onLoginStatus(String status) {
        Class[] cls =  {HomeActivity.class, PagelistActivity.class, MyuploadedActivity.class,
         FriendlistActivity.class, GrouplistActivity.class, FunnycrazyActivity.class, GameActivity.class};
        Logger.debug(TAG, status);
        // SUCCESS opens the chosen screen, ERROR does nothing, and CANCEL shows a long toast with
        // the cancel text.
        if(status == "SUCCESS") {
            startActivity(new Intent(this, cls[menuType]));
        }else if(status == "ERROR"){

        }else if(status == "CANCEL"){
            Toast.makeText(this, getString(R.string.cancel), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        menuType = getIntent().getIntExtra("menu_type",0);

        // After a recreate the restored fragment is kept and only gets this activity as listener.
        FragmentManager manager = getSupportFragmentManager();
        LoginFragment mainFragment = (LoginFragment) manager.findFragmentByTag("MainFragment");
        if (mainFragment == null) {
            mainFragment = new LoginFragment();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.root_layout, mainFragment, "MainFragment");
            transaction.commit();
        }
        mainFragment.setStatusListener(this);
    }
}
