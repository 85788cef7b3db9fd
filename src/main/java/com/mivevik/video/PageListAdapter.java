/*
 * ArrayAdapter that passes row creation and binding to the owning PagedListActivity: a row view is
 * created only when none is recycled, and every row is then bound with its position.
 */
package com.mivevik.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

class PageListAdapter<T>
  extends ArrayAdapter<T>
{
  private ListView listView;
  final PagedListActivity owner;
  
  public PageListAdapter(PagedListActivity activity, Context context, int resource, List<T> objects)
  {
    super(context, resource, objects);
    this.owner = activity;
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // The first parent seen is kept as the ListView passed to every later bind.
    if (this.listView == null) {
      this.listView = ((ListView)parent);
    }
    if (convertView == null) {
      convertView = this.owner.createItemView();
    }
    this.owner.bindItemView(convertView, this.listView, position);
    return convertView;
  }
}
