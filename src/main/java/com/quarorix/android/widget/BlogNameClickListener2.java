/*
 * Records an analytics event, then shows the host fragment's context menu, which offers the
 * copy-link and open-in-browser actions.
 */
package com.quarorix.android.widget;

import android.view.View;

import com.quarorix.android.util.ActivityUtils;

/**
 * 博客域名点击
 * <p>博客域名区域点击的处理</p>
 */
final class BlogNameClickListener2 implements View.OnClickListener {
    
    final ActivityHostFragment fragment;
    
    BlogNameClickListener2(ActivityHostFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v) {
        ActivityUtils.trackEventSimple("人博客页面头部卡片博客域名点击");
        fragment.contextMenu.showMenu();
    }
}
