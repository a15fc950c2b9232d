/*
 * RelativeLayout that adds an inflated loading view when it is built, watches pre-draw through a
 * listener, and copies its own visibility onto that loading view.
 */
package com.quarorix.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.quarorix.android.R;

public class LoadingRelativeLayout
        extends RelativeLayout {

    View loadingView;

    private LoadingRelativeLayout(Context context) {
        super(context);
        initView(context);
    }

    public LoadingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        loadingView = LayoutInflater.from(context).inflate(R.layout.loadingview, null);
        // -2 is WRAP_CONTENT for both width and height.
        addView(loadingView, -2, -2);
        getViewTreeObserver().addOnPreDrawListener(new PreDrawVisibilityListener(this));
    }

    @Override
    public void setVisibility(int visibility) {
        // super is called only when the visibility actually changes.
        if (getVisibility() != visibility)
        {
            super.setVisibility(visibility);
        }
        // GONE and INVISIBLE both make the loading view INVISIBLE; VISIBLE shows it again.
        if (visibility == View.GONE || visibility == View.INVISIBLE)
        {
            loadingView.setVisibility(View.INVISIBLE);
        } else {
            if (visibility == View.VISIBLE) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }
    }
}
