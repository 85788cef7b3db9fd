/*
 * Handles a choice in an item's menu dialog: it sends an analytics event labelled with the chosen
 * entry, then runs the matching action on the position captured at construction.
 */
package com.mivevik.video;

import android.content.DialogInterface;

import com.google.android.gms.analytics.HitBuilders;

class DownloadedPopupMenuListener
  implements DialogInterface.OnClickListener
{
  final DownloadedActivity activity;
  final String[] labels;
  final int position;
  
  DownloadedPopupMenuListener(DownloadedActivity activity, String[] labels, int position)
  {
    this.activity = activity;
    this.labels = labels;
    this.position = position;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    MyApplication.getTracker().send(new HitBuilders.EventBuilder().setCategory("MyVideoActivity").setAction("onPopwindow").setLabel(labels[which]).build());
    // Entry order is 0 play, 1 rename, 2 share, 3 delete, 4 select; any other index is only
    // logged.
    switch (which){
    case 0: 
      this.activity.playVideo(this.position);
      break;
    case 1:
      this.activity.showRenameDialog(this.position);
      break;
    case 2:
      this.activity.shareVideo(this.position);
      break;
    case 3:
      this.activity.confirmDelete(this.position);
      break;
    case 4:
      this.activity.selectItem(this.position);
      break;
    }
  }
}
