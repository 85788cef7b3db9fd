package com.mivevik.video;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.mivevik.fvd.util.Logger;
import com.hwd.fasave.R;

/**
 * Streams the "videoUrl" extra in a VideoView and shows a non-cancelable buffering dialog until
 * playback is prepared or fails.
 */
public class PlayerActivity extends AppCompatActivity {
    ProgressDialog progressDialog;

    private String videoUrl = "";
    VideoView videoView;

    private static final String logTag = Logger.makeTag(PlayerActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        Intent intent = getIntent();
        videoUrl = intent.getStringExtra("videoUrl");

        videoView = (VideoView)findViewById(R.id.videoView);

        // Create a progress dialog
        progressDialog = new ProgressDialog(PlayerActivity.this);
        // Set progress dialog title
        progressDialog.setTitle("Video Stream");
        // Set progress dialog message
        progressDialog.setMessage("Buffering...");
        progressDialog.setIndeterminate(false);
        // The user cannot dismiss the dialog. Only code can close it: the prepared or the error
        // listener, or onDestroy.
        progressDialog.setCancelable(false);
        // Show progress dialog
        progressDialog.show();

        // A failure while parsing or setting the URI is only logged. The dialog then stays open,
        // because the prepared listener may never fire.
        try {

            MediaController mediaController = new MediaController(PlayerActivity.this);
            mediaController.setAnchorView(videoView);
            // Get the URI from the video URL
            Uri video = Uri.parse(videoUrl);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(video);

        } catch (Exception e) {
            Logger.error(logTag, "Player", e);
        }

        videoView.requestFocus();
        videoView.setOnPreparedListener( new PlayerPreparedListener(PlayerActivity.this));
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // false: the VideoView still shows its own error message.
                progressDialog.dismiss();
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        progressDialog.dismiss();
        super.onDestroy();
    }
}
