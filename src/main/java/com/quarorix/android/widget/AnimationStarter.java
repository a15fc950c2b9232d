/*
 * Runnable that starts the loading view's animation drawable, doing nothing when the drawable is
 * already running.
 */
package com.quarorix.android.widget;

final class AnimationStarter implements Runnable {
    
	final LoadingView loadingView;
	
    AnimationStarter(LoadingView loadingView) {
       this.loadingView = loadingView;
    }

    @Override
    public final void run() {
        if (!loadingView.animationDrawable.isRunning()) {
        	loadingView.animationDrawable.start();
        }
    }
}
