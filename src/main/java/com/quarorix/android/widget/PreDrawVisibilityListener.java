package com.quarorix.android.widget;

import android.view.View;
import android.view.ViewTreeObserver;

final class PreDrawVisibilityListener implements ViewTreeObserver.OnPreDrawListener {
    
	final LoadingRelativeLayout layout;
	
    PreDrawVisibilityListener(LoadingRelativeLayout layout) {
       this.layout = layout;
    }

    @Override
    public final boolean onPreDraw() {
        // Mirrors the layout's visibility onto loadingView before every draw,
        // and returning true lets the draw go ahead.
        if (layout.getVisibility() == View.VISIBLE) {
        	layout.loadingView.setVisibility(View.VISIBLE);
        } else {
        	layout.loadingView.setVisibility(View.INVISIBLE);
        }
        return true;
    }
}
