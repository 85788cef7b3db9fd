package com.mivevik.video;

import android.view.View;
import android.widget.EditText;

import com.mivevik.fvd.util.AppUtils;

/**
 * When the rename field is tapped, selects the name without its extension and opens the keyboard.
 */
class RenameFieldClickListener
  implements View.OnClickListener
{
  final DownloadedActivity activity;
  final String fileName;
  
  RenameFieldClickListener(DownloadedActivity paramDownloadedActivity, String paramString)
  {
    this.activity = paramDownloadedActivity;
    this.fileName = paramString;
  }
  
  public void onClick(View paramView)
  {
    EditText localEditText = (EditText)paramView;
    // A name with no dot gives lastIndexOf -1, which is not a valid selection end.
    localEditText.setSelection(0, this.fileName.lastIndexOf('.'));
    AppUtils.showSoftKeyboard(this.activity);
  }
}
