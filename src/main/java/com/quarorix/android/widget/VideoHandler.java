/*
 * Drives the adapter's video player through messages. It can load a cached video, release the
 * player, stop the player when no row is playing, or show the cover and overlay of a row that is
 * still bound to the same position. play() posts a load request.
 */
package com.quarorix.android.widget;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.quarorix.android.R;
import com.quarorix.android.video.cache.CacheEntry;
import com.quarorix.android.video.cache.VideoCache;

import java.io.IOException;

final class VideoHandler extends Handler {
	final DashboardAdapter adapter;
	
	VideoHandler(DashboardAdapter parent) {
		// The no-argument Handler constructor binds to the current thread's looper, so this must
		// be created on a thread that has one.
		super();
		adapter = parent;
	}
	
	public final void play(Uri uri) {
		sendMessage(obtainMessage(1, uri));
	}

	@Override
	public void handleMessage(Message msg) {
        switch (msg.what) {
            // Opens the cached file for the URI and passes its descriptor to the player. The entry
            // is closed even if that throws, a missing entry does nothing, and an I/O error stops
            // the video.
            case 1: {
		    	try {
		        	CacheEntry entry = VideoCache.getInstance().openEntry((Uri) msg.obj);
		        	if (entry != null) {
		        		try {
		        			adapter.getVideoPlayer().setDataSource(entry.getFileDescriptor());
		        		} finally {
		        			entry.close();
		        		}
		        	}
		    	} catch (IOException e) {
		    		Log.e("DashboardAdapter", "load video error", e);
		    		adapter.stopVideo(true);
		    	}
            }
            break;
            case 2: {
                // Pending reveal messages are removed first, so none of them runs after the
                // release.
                removeMessages(5);
            	adapter.getVideoPlayer().release();
            }
            break;
            case 4: {
            	// Does nothing while a row is playing.
            	if (adapter.playingPosition != -1) {
            		return;
            	}
            	if (adapter.videoPlayer != null) {
            		adapter.videoPlayer.stop();
            		adapter.releasePlayer();
            	}
            }
            break;
            case 5: {
                // Runs only if the cover still has a position tag equal to the holder's position,
                // meaning the row was not rebound to another item.
                if (adapter.currentVideoHolder.imageView.getTag(R.id.video_position) != null) {
                    if (adapter.currentVideoHolder.position == (Integer)adapter.currentVideoHolder.imageView.getTag(R.id.video_position)) {
                        adapter.currentVideoHolder.imageView.startAnimation(adapter.fadeInAnimation);
                        adapter.currentVideoHolder.overlayView.setVisibility(View.VISIBLE);
                    }
                }
            }
            break;
            // Follows the same loading steps as message 1.
            case 6: {
		    	try {
		        	CacheEntry entry = VideoCache.getInstance().openEntry((Uri) msg.obj);
		        	if (entry != null) {
		        		try {
		        			adapter.getVideoPlayer().setDataSource(entry.getFileDescriptor());
		        		} finally {
		        			entry.close();
		        		}
		        	}
		    	} catch (IOException e) {
		    		Log.e("DashboardAdapter", "load video error", e);
		    		adapter.stopVideo(true);
		    	}
            }
        }
	}
}
