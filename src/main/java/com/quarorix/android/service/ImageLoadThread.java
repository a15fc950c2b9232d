package com.quarorix.android.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.quarorix.android.widget.BlogItemHolder;

import java.io.InputStream;
import java.net.URL;

public final class ImageLoadThread extends Thread {
    private String url;
    private int index;
    BlogItemHolder host;
    private Bitmap[] results;
    
    // fallback for download failure
    private Bitmap placeholder = null;

    /**
     * amount is the slot in results that this thread fills.
     */
    private ImageLoadThread(BlogItemHolder host, String url, Bitmap[] results, int amount, Bitmap placeholder) {
        this.host = host;
        this.url = url;
        this.results = results;
        this.index = amount;
        this.placeholder = placeholder;
    }

    /**
     * Returns null for a null or empty url and for any exception while opening or decoding, which
     * is logged.
     */
    private static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        if ((url == null) || url.equals(""))
            return null;
        try {
            URL aURL = new URL(url);
            InputStream is = aURL.openStream();
            try {
                bitmap = BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
        } catch (Exception e) {
            Log.v("ImageThead", String.valueOf(e.getMessage()));
        }

        return bitmap;
    }

    @Override
    public final void run() {

        Bitmap bitmap = downloadBitmap(this.url);
        
        // On failure the placeholder is stored in the slot and the view is left unchanged.
        if(bitmap == null) {
        	results[index] = placeholder;
        	return;
        }
        
        results[index] = bitmap;
		// The view is updated through post() so the change runs on the view's UI thread, not on
		// this worker thread.
		this.host.avatarView.post(new ImageUpdater(this, bitmap));
    }
}
