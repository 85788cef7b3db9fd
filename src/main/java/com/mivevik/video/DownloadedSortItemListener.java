/*
 * When a folder is picked from the popup, it shows that folder in the directory text, saves it as
 * the download directory, reloads the video list with code 101 and closes the popup.
 */
package com.mivevik.video;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.mivevik.fvd.util.AppUtils;

import java.util.ArrayList;

class DownloadedSortItemListener
  implements AdapterView.OnItemClickListener
{
  final DownloadedActivity activity;
  final ArrayList<String> folders;
  final PopupWindow popupWindow;
  
  DownloadedSortItemListener(DownloadedActivity activity, ArrayList<String> folders, PopupWindow popupWindow)
  {
    this.activity = activity;
    this.folders = folders;
    this.popupWindow = popupWindow;
  }
  
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The click position is used directly as an index into folders.
    String folder = this.folders.get(position);
    this.activity.directoryText.setText(folder);
    AppUtils.saveDownloadDirectory(this.activity, folder);
    new DownloadedLoadTask(this.activity).execute(101);
    this.popupWindow.dismiss();
  }
}
