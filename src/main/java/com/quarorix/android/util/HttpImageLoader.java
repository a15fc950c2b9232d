/*
 * Fetches images over HTTP with the Apache client and passes the response body to the shared disk
 * cache. One path only stores the file; the other stores it, decodes it back from disk and also
 * puts it in the memory cache. Each call builds its own client and shuts its connection manager
 * down in finally, so calls share no connection state. The disk cache field is static but is set
 * only when getInstance first builds the loader, so downloadToCache needs getInstance to have run
 * first.
 */
package com.quarorix.android.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class HttpImageLoader {


	private static final String TAG = "ImageGetForHttp";

	/**
	 * Static, yet assigned in the constructor, so it stays null until the singleton exists.
	 */
	private static ImageDiskCache imageCache;
	
	private static HttpImageLoader instance;

	private MemoryImageCache memoryCache;

	private HttpImageLoader(Context context) {
		this.memoryCache = MemoryImageCache.getInstance(context);
		imageCache = ImageDiskCache.getInstance(context);
	}

	public static synchronized HttpImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new HttpImageLoader(context);
		}
		return instance;
	}

	/**
	 * Non-200 responses are only logged. Width and height 0 with no thumbnail flag give the key
	 * url;size=0x0, the same key trimDirectory builds for watermark images.
	 */
	public static void downloadToCache(String url) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse response = httpClient.execute(httpGet);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				Log.w("ImageDownloader", "Error " + statusCode
						+ " while retrieving bitmap from " + url);
			} else {
				HttpEntity httpEntity = response.getEntity();
				InputStream inputStream = null;
				if (httpEntity != null) {
					try {
						inputStream = httpEntity.getContent();
						FullSkipInputStream skipInputStream = new FullSkipInputStream(inputStream);
						// The content length can be -1 when the server omits it; with no progress
						// view it is never divided.
						imageCache.saveStream(skipInputStream, url, 0, 0, false, null, httpEntity.getContentLength());
					} finally {
						if (inputStream != null) {
							try {
								inputStream.close();
							} catch (IOException e) {
							}
						}
						try {
							// Releases the entity after the stream is closed; failures here are
							// ignored so they cannot reach the outer handlers.
							httpEntity.consumeContent();
						} catch (IOException e) {
						}
					}
				}
			}
		} catch (IOException ioException) {
			// Aborting releases the request's connection before the connection manager is shut
			// down in finally.
			httpGet.abort();
			Log.w(TAG, "I/O error while retrieving bitmap from " + url,
					ioException);
		} catch (IllegalStateException illegalStateException) {
			httpGet.abort();
			Log.w(TAG, "Incorrect URL: " + url);
		} catch (Exception exception) {
			httpGet.abort();
			Log.w(TAG, "Error while retrieving bitmap from " + url, exception);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Bytes are fetched from url but stored and looked up under imageUrl, so one image can be
	 * downloaded from one address and cached under another. The result is null on a non-200
	 * status, a missing entity, any caught exception, or a failed decode.
	 */
	public final Drawable loadDrawable(String url, String imageUrl, int width, int height,
			boolean isThumbnail, TextView textView) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse response = httpClient.execute(httpGet);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				Log.w("ImageDownloader", "Error " + statusCode
						+ " while retrieving bitmap from " + url);
				return null;
			}
			HttpEntity httpEntity = response.getEntity();
			if (httpEntity != null){
				InputStream inputStream = null;
				Drawable drawable = null;
				try{
					inputStream = httpEntity.getContent();
					FullSkipInputStream skipInputStream = new FullSkipInputStream(inputStream);
					imageCache.saveStream(skipInputStream,imageUrl, width, height, isThumbnail, textView, httpEntity.getContentLength());
					// Decoding the saved file instead of the stream applies decodeSampled's
					// sampling and cropping. For non-GIF thumbnails saveStream adds x40 to the
					// key, and getCacheFile finds that file through its thumbnail fallback.
					drawable = imageCache.getDrawable(imageUrl, width, height, isThumbnail);
					if (drawable != null){
						// MemoryImageCache.put adds its own x40 when isThumbnail is set, so later
						// memory lookups use the same flag.
						memoryCache.put(imageUrl, drawable, width, height, isThumbnail);
					}
				}finally{
					if (inputStream != null){
						// Unlike downloadToCache, close and consume failures here go to the
						// IOException handler below, which then aborts the request.
						inputStream.close();
					}
					httpEntity.consumeContent();
				}
				return drawable;
			}
		} catch (IOException ioException) {
			httpGet.abort();
			Log.w(TAG, "I/O error while retrieving bitmap from " + url,
					ioException);
		} catch (IllegalStateException illegalStateException) {
			httpGet.abort();
			Log.w(TAG, "Incorrect URL: " + url);
		} catch (Exception exception) {
			httpGet.abort();
			Log.w(TAG, "Error while retrieving bitmap from " + url, exception);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}
}
