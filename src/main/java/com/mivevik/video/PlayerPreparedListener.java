/*
 * Once the media player is prepared, closes the activity's progress dialog and starts playback in
 * its video view.
 */
package com.mivevik.video;

import android.media.MediaPlayer;

class PlayerPreparedListener
  implements MediaPlayer.OnPreparedListener
{
  final PlayerActivity activity;
  
  PlayerPreparedListener(PlayerActivity activity)
  {
    this.activity = activity;
  }
  
  public void onPrepared(MediaPlayer mp)
  {
    this.activity.progressDialog.dismiss();
    this.activity.videoView.start();
  }
}
