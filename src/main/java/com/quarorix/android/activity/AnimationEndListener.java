package com.quarorix.android.activity;

/**
 * Of the four callbacks only b acts. It calls LoginQuarorixActivity.finishAnimation.
 */
final class AnimationEndListener implements com.a.a.b
{

	final LoginQuarorixActivity activity;

	AnimationEndListener(LoginQuarorixActivity loginQuarorixActivity) {
		activity = loginQuarorixActivity;
	}

	@Override 
	public final void a(com.a.a.a arg0) {
	}

	@Override
	public final void b(com.a.a.a arg0) {
		LoginQuarorixActivity.finishAnimation(activity);
	}

	@Override
	public final void c(com.a.a.a arg0) {
	}

	@Override
	public final void d(com.a.a.a arg0) {
	}
}
