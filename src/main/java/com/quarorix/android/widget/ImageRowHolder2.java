/*
 * Holds the three cell wrappers and spacer of one gallery row, plus the row index that
 * GalleryAdapter.bindHolder reads.
 */
package com.quarorix.android.widget;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * gallery Adapter 的 holder
 */
public final class ImageRowHolder2
{
  GalleryAdapter adapter;

  /** 左边显示 */
  public RelativeLayout leftWrapper;
  /** 中间显示 */
  public RelativeLayout middleWrapper;
  /** 右边显示 */
  public RelativeLayout rightWrapper;

  public int position;

  public View spaceView;

  public ImageRowHolder2(GalleryAdapter adapter)
  {
    this.adapter = adapter;
    // The value -1 marks a holder not yet bound; getView sets the real row before binding.
    position = -1;
  }

  /**
   * 通过索引获取显示区域
   *
   * @param index
   *          index
   * @return RelativeLayout
   */
  public RelativeLayout getWrapper(int index)
  {
    RelativeLayout wrapper;
    // Columns 0, 1 and 2 map to left, middle and right; any other index returns the left wrapper.
    switch (index)
    {
    case 0:
      wrapper = leftWrapper;
      break;
    case 1:
      wrapper = middleWrapper;
      break;
    case 2:
      wrapper = rightWrapper;
      break;
    default:
      wrapper = leftWrapper;
      break;
    }
    return wrapper;
  }
}
