/*
 * Reports zero rows, so an adapter view bound to it stays empty; getItem and getView return null
 * and getItemId returns 0 for any index.
 */
package com.quarorix.android.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 空的adapter
 */
public final class EmptyBlogAdapter extends BaseAdapter {

  @Override
  public int getCount() {
    return 0;
  }

  @Override
  public Object getItem(int index) {
    return null;
  }

  @Override
  public long getItemId(int index) {
    return 0;
  }

  @Override
  public View getView(int index, View view, ViewGroup parent) {
    return null;
  }
}
