package com.mivevik.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * Array adapter that delegates row creation and binding to the owning paged activity.
 */
class PageListAdapter<T>
  extends ArrayAdapter<T>
{
  private ListView listView;
  final PagedListActivity owner;
  
  public PageListAdapter(PagedListActivity paramPagedListActivity, Context paramContext, int paramInt, List<T> paramList)
  {
    super(paramContext, paramInt, paramList);
    this.owner = paramPagedListActivity;
  }
  
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // The parent passed to getView is taken to be the list and cached on first use.
    if (this.listView == null) {
      this.listView = ((ListView)paramViewGroup);
    }
    // Recycled rows are rebound; a new row is created only when there is nothing to reuse.
    if (paramView == null) {
      paramView = this.owner.createItemView();
    }
    this.owner.bindItemView(paramView, this.listView, paramInt);
    return paramView;
  }
}
