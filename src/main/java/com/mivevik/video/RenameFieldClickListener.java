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
  
  RenameFieldClickListener(DownloadedActivity activity, String fileName)
  {
    this.activity = activity;
    this.fileName = fileName;
  }
  
  public void onClick(View view)
  {
    EditText nameField = (EditText)view;
    // The field's current text, up to its last dot or whole when it has none.
    String name = nameField.getText().toString();
    nameField.setSelection(0, name.lastIndexOf('.') < 0 ? name.length() : name.lastIndexOf('.'));
    AppUtils.showSoftKeyboard(this.activity);
  }
}
