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
    // The field's current text, up to its last dot or whole when it has none.
    String str = localEditText.getText().toString();
    localEditText.setSelection(0, str.lastIndexOf('.') < 0 ? str.length() : str.lastIndexOf('.'));
    AppUtils.showSoftKeyboard(this.activity);
  }
}
