package com.quarorix.android.activity;

final class LoginCallback extends com.a.a.d {

	final LoginQuarorixActivity activity;
	
	LoginCallback(LoginQuarorixActivity activity){
		this.activity = activity;
	}
	
	@Override
    public final void b(com.a.a.a error) {
        activity.finishTransition();
    }
	
}
