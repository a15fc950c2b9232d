/*
 * Holds one process-wide header gallery adapter built from the head_gallery layout. The activity
 * passed to getInstance is used only when no instance exists; later calls return the same adapter
 * whatever activity they pass, until clearInstance drops it and the next call builds a new one.
 */
package com.quarorix.android.util;

import android.app.Activity;

import com.quarorix.android.R;
import com.quarorix.android.widget.BlogSpinnerAdapter;

/**
 * 博客列表缓存(同时也缓存头部滑动区域)
 */
public final class BlogListCache {

    private static BlogListCache instance = null;

    private BlogSpinnerAdapter gallery = null;

    /**
     * Constructor
     * 
     * @param activity
     */
    private BlogListCache(Activity activity) {
        // 初始化头部
        this.gallery = new BlogSpinnerAdapter(activity, R.layout.head_gallery);
    }

    /**
     * @param activity
     *            首次创建时用于初始化头部
     * @return 博客列表缓存单例
     */
    public static synchronized BlogListCache getInstance(Activity activity) {
        if (instance == null) {
            instance = new BlogListCache(activity);
        }
        return instance;
    }

    /**
     * 删除单例
     */
    public static void clearInstance() {
        instance = null;
    }


    public final BlogSpinnerAdapter getGallery() {
        return gallery;
    }

}
