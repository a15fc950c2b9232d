/*
 * Calls the login activity's finishTransition when the animation ends, so the transition completes
 * only after the animation.
 */
package com.quarorix.android.activity;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class LoginCallback extends AnimatorListenerAdapter {

	final LoginQuarorixActivity activity;
	
	LoginCallback(LoginQuarorixActivity activity){
		this.activity = activity;
	}
	
	@Override
    public final void onAnimationEnd(Animator animation) {
        activity.finishTransition();
    }
	
}
