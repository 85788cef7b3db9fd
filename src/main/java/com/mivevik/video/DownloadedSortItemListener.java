package com.mivevik.video;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.mivevik.fvd.util.AppUtils;

import java.util.ArrayList;

/**
 * Folder picker item handler: it shows and saves the chosen directory, then reloads the list.
 */
class DownloadedSortItemListener
  implements AdapterView.OnItemClickListener
{
  final DownloadedActivity activity;
  final ArrayList<String> folders;
  final PopupWindow popupWindow;
  
  DownloadedSortItemListener(DownloadedActivity paramDownloadedActivity, ArrayList<String> paramArrayList, PopupWindow paramPopupWindow)
  {
    this.activity = paramDownloadedActivity;
    this.folders = paramArrayList;
    this.popupWindow = paramPopupWindow;
  }
  
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    String str1 = (String)this.folders.get(paramInt);
    this.activity.directoryText.setText(str1);
    String str2 = str1;
    AppUtils.saveDownloadDirectory(this.activity, str2);
    // Code 101 makes DownloadedLoadTask rescan the videos through reloadVideos.
    new DownloadedLoadTask(this.activity).execute(new Integer[] { Integer.valueOf(101) });
    this.popupWindow.dismiss();
  }
}
