package com.quarorix.android.widget;

import android.text.TextPaint;

/**
 * 下划线链接 link span
 */
public final class UnderlineLinkSpan extends LinkSpan {
  /**
   * 初始化
   * 
   * @param url
   *          URL
   */
  public UnderlineLinkSpan(String url) {
    super(url);
  }

  /**
   * 重载 ClickableSpan 的方法，绘制时使用链接颜色并有下划线
   * 
   * @param ds
   *          TextPaint
   */
  @Override
  public void updateDrawState(TextPaint ds) {
    // super is not called, so only the link colour and underline are applied here.
    ds.setColor(ds.linkColor);
    ds.setUnderlineText(true);
  }
}
