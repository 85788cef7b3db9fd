/*
 * Applies the name typed in the rename dialog: it adds .mp4 when missing, closes without work if
 * the name equals the current title, renames the file within its folder, and on success updates
 * the adapter entry so the list shows the new path and title. A failed rename shows a toast
 * instead.
 */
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

class RenameDialogClickListener
  implements DialogInterface.OnClickListener
{
  final DownloadedActivity activity;
  final EditText nameField;
  final VideoInfo video;
  
  RenameDialogClickListener(DownloadedActivity activity, EditText nameField, VideoInfo video)
  {
    this.activity = activity;
    this.nameField = nameField;
    this.video = video;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    String newName = this.nameField.getText().toString();
    // clip becomes clip.mp4 and clip.mp4 stays as it is; an empty name is left empty rather than
    // becoming .mp4.
    if ((!newName.isEmpty()) && (!newName.endsWith(".mp4"))) {
      newName = newName + ".mp4";
    }
    // The comparison comes after the extension is added, so typing clip when the title is clip.mp4
    // closes the dialog without renaming.
    if (newName.equals(this.video.getTitle()))
    {
      dialog.dismiss();
      return;
    }
    File source = new File(this.video.getUrl());
    File target = new File(this.video.getFolder(), newName);
    boolean renamed = false;
    // A missing source file, or a name another file already has, counts as a failed rename and
    // shows the failure toast.
    if ((source.exists()) && (!target.exists())) {
      renamed = source.renameTo(target);
    }
    Logger.debug(this.activity.logTag, "change name" + renamed + " from " + this.video.getUrl()
        + " to " + target.getAbsolutePath());
    if (renamed)
    {
      ContentValues values = new ContentValues(1);
      values.put("title", newName);
      // The adapter finds the entry by its old url, so the old path goes in first and the absolute
      // target path and new name replace it.
      this.activity.adapter.updateVideoInfo(this.video.getUrl(), target.getAbsolutePath(), newName);
    }
    else
    {
      Toast.makeText(this.activity, R.string.change_failed, Toast.LENGTH_LONG).show();
    }
    dialog.dismiss();
    // The keyboard is hidden whether the rename worked or not.
    AppUtils.hideSoftKeyboard(this.activity);
  }
}
