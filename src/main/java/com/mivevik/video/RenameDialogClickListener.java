package com.mivevik.video;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.mivevik.fvd.model.VideoInfo;
import com.mivevik.fvd.util.AppUtils;
import com.mivevik.fvd.util.Logger;
import com.hwd.fasave.R;

import java.io.File;

/**
 * Applies a rename: it adds .mp4 when missing, renames the file in its folder and updates the list
 * entry.
 */
class RenameDialogClickListener
  implements DialogInterface.OnClickListener
{
  final DownloadedActivity activity;
  final EditText nameField;
  final VideoInfo video;
  
  RenameDialogClickListener(DownloadedActivity paramDownloadedActivity, EditText paramEditText, VideoInfo paramVideoInfo)
  {
    this.activity = paramDownloadedActivity;
    this.nameField = paramEditText;
    this.video = paramVideoInfo;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    String str1 = this.nameField.getText().toString();
    // An empty name gets no suffix, so the target becomes the folder path itself.
    if ((!str1.isEmpty()) && (!str1.endsWith(".mp4"))) {
      str1 = str1 + ".mp4";
    }
    // Unchanged names close the dialog without touching the file.
    if (str1.equals(this.video.getTitle()))
    {
      paramDialogInterface.dismiss();
      return;
    }
    File localFile1 = new File(this.video.getUrl());
    File localFile2 = new File(this.video.getFolder(), str1);
    boolean isrename = false;
    // A missing source file, or a name another file already has, counts as a failed rename and
    // shows the failure toast.
    if ((localFile1.exists()) && (!localFile2.exists())) {
      isrename = localFile1.renameTo(localFile2);
    }
    String str2 = this.activity.logTag;
    StringBuilder localStringBuilder = new StringBuilder().append("change name").append(isrename).append(" from ").append(this.video.getUrl()).append(" to ");
    String str3 = localFile2.getAbsolutePath();
    Logger.debug(str2, localStringBuilder.append(str3).toString());
    String str4;
    if (isrename)
    {
      str4 = str1;
      ContentValues localContentValues = new ContentValues(1);
      localContentValues.put("title", str4);
      String str5 = this.video.getUrl();
      String str6 = localFile2.getAbsolutePath();
      this.activity.adapter.updateVideoInfo(str5, str6, str4);
    }
    else
    {
      Toast.makeText(this.activity, R.string.change_failed, Toast.LENGTH_LONG).show();
    }
    paramDialogInterface.dismiss();
    // The keyboard is hidden whether the rename worked or not.
    AppUtils.hideSoftKeyboard(this.activity);
  }
}
