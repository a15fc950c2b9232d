/*
 * Runs the login screen. onCreate builds a four-page ViewPager with matching dots and four
 * buttons, and when launched from the splash screen it waits for the first pre-draw before fading
 * in the pager, the dots and the button area. The animationsReady flag gates both transitions.
 * startLogin slides the buttons down and the pager up, and finishAnimation, the static hook for
 * the listeners, then runs dispatchLoginMode to start the chosen login. When the window regains
 * focus and neither Weibo authorization nor the mail dialog is active, initPrevPage slides
 * everything back.
 */
package com.quarorix.android.activity;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ApiClient;
import com.quarorix.android.util.DensityUtils;
import com.quarorix.android.widget.ui.LoginPopupWindow;
import com.netease.mobidroid.DATracker;
import com.sina.weibo.sdk.api.share.ApiUtils;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.ArrayList;
import java.util.List;

public class LoginQuarorixActivity extends BaseLoginActivity {
	/**
	 * Inflated pages in display order. clearPrevPage fills the list, so calling it a second time
	 * would add duplicate pages.
	 */
	List<View> viewPages = new ArrayList();
	/**
	 * Selects the branch of dispatchLoginMode: 0 browses without login, 1 starts QQLoginActivity,
	 * 2 starts Weibo SSO and 3 shows the mail dialog. Any other value does nothing, and onCreate
	 * resets it to 0.
	 */
	int loginMode;
	View wayShowView;
	View qqLoginView;
	View sinaLoginView;
	View mailLoginView;
	View unloginBrowseView;

	ImageView glassImage;
	ImageView circleImage;
	ImageView animationImage;
	Animation alphaAnimation;
	Animator.AnimatorListener animationEndListener;
	/**
	 * Set at once in onCreate when not launched from the splash screen, otherwise by
	 * finishTransition. startLogin and initPrevPage do nothing until it is true.
	 */
	boolean animationsReady;
	/**
	 * Set while Weibo SSO authorization runs so that onWindowFocusChanged doesn't slide the
	 * buttons back. restoreLoginState clears it, and so does clearResumePending when authorization
	 * can't start.
	 */
	boolean weiboAuthPending;
	ViewPager viewPager;
	View dotContainer;
	/**
	 * One indicator per page, four to match viewPages.
	 */
	View[] dots = new View[4];
	LoginPopupWindow loginDialog;
	
	private boolean fromSplashActivity;
	private ViewPager.OnPageChangeListener pageChangeListener;

	public LoginQuarorixActivity(){
		super();
		weiboAuthPending = false;
		pageChangeListener = new LoginPageChangeListener(this);
		animationEndListener = new AnimationEndListener(this);
	}

	/**
	 * A single target value animates translationY from its current value to 500 px, so a button at
	 * rest moves 500 px down over 600 ms after delay ms. Only the caller's listener, if any, is
	 * attached.
	 */
	static void slideIn(View view, int delay, Animator.AnimatorListener listener)
	{
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", new float[] { 500F });
		objectAnimator.setDuration(600L);
		if(listener != null){
			objectAnimator.addListener(listener);
		}
		objectAnimator.setStartDelay((long) delay);
		objectAnimator.start();
	}

	/**
	 * Must run after setContentView, because every view is looked up here. It binds the pager, the
	 * dots, the buttons and their click listeners, then picks the starting page.
	 */
	private void clearPrevPage(){
		dotContainer = findViewById(R.id.login_dot_container);
		dotContainer.setVisibility(View.VISIBLE);
		pagerContent = findViewById(R.id.pager_content);
		viewPager = (ViewPager)findViewById(R.id.login_viewpager);
		viewPager.setVisibility(View.VISIBLE);
		dots[0] = findViewById(R.id.login_dot_0);
		dots[1] = findViewById(R.id.login_dot_1);
		dots[2] = findViewById(R.id.login_dot_2);
		dots[3] = findViewById(R.id.login_dot_3);

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// Layouts are added in the order 0, 2, 1, 3, so page index 1 shows login_viewpager2 and
		// index 2 shows login_viewpager1.
		viewPages.add(layoutInflater.inflate(R.layout.login_viewpager0, null));
		viewPages.add(layoutInflater.inflate(R.layout.login_viewpager2, null));
		viewPages.add(layoutInflater.inflate(R.layout.login_viewpager1, null));
		viewPages.add(layoutInflater.inflate(R.layout.login_viewpager3, null));

		LoginPagerAdapter viewPagerAdapter = new LoginPagerAdapter(this, (byte)0);
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);

		animationImage = (ImageView)findViewById(R.id.login_image_animation);
		circleImage = (ImageView)findViewById(R.id.login_image_cicle);
		glassImage = (ImageView)findViewById(R.id.login_image_glass);
		wayShowView = findViewById(R.id.login_way_show);
		qqLoginView = findViewById(R.id.qq_login);
		qqLoginView.setOnClickListener(new LoginModeOneClickListener(this));
		sinaLoginView = findViewById(R.id.sina_login);
		sinaLoginView.setOnClickListener(new LoginModeTwoClickListener(this));
		mailLoginView = findViewById(R.id.netease_login);
		mailLoginView.setOnClickListener(new LoginModeThreeClickListener(this));
		unloginBrowseView = findViewById(R.id.unlogin_browse);
		unloginBrowseView.setOnClickListener(new LoginModeZeroClickListener(this));
		
		// A re-login opens on the last page (index 3); otherwise the pager opens on the first.
		if(getIntent().getBooleanExtra("isReLogin", false)){
			viewPager.setCurrentItem(3);
		} else {
			viewPager.setCurrentItem(0);
		}
		// Fades from fully transparent to opaque over 800 ms; it is not started here.
		alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
		alphaAnimation.setDuration(800L);
	}

	/**
	 * Starts the exit transition. Only the QQ button carries animationEndListener, and with delay
	 * 0 and a 600 ms duration it ends at 600 ms, while the Weibo and browse buttons, delayed 150
	 * ms, keep moving until 750 ms.
	 */
	private void clearAnimations()
	{
		slideIn(qqLoginView, 0, animationEndListener);
		slideIn(sinaLoginView, 150, null);
		slideIn(mailLoginView, 80, null);
		slideIn(unloginBrowseView, 150, null);

		ObjectAnimator dotAlphaAnimation = ObjectAnimator.ofFloat(dotContainer, "alpha", new float[] { 1.0F, 0.0F });
		dotAlphaAnimation.start();
		if(pagerContent != null)
		{
			// Moves the pager up by its container's top plus 130 dp in pixels. For example, a top
			// of 200 px and 130 dp = 260 px give a translationY of -460.
			int y = - (findViewById(R.id.login_top_container).getTop() + DensityUtils.dpToPx(130F));
			ObjectAnimator pagerContentAnimation = ObjectAnimator.ofFloat(pagerContent, "translationY", new float[] { y});
			pagerContentAnimation.setDuration(600L);
			pagerContentAnimation.start();
		}
	}

	/**
	 * A login button: the buttons slide away first; the end of that animation runs the mode.
	 */
	final void startLogin(){
		if(animationsReady){
			clearAnimations();
		}
	}

	/**
	 * Static hook for the listener classes; runs the branch chosen by loginMode.
	 */
	static void finishAnimation(LoginQuarorixActivity activity){
		activity.dispatchLoginMode();
	}

	/**
	 * Clears the Weibo pending flag so that focus changes can restore the layout again.
	 */
	static void restoreLoginState(LoginQuarorixActivity activity){
		activity.weiboAuthPending = false;
	}

	/**
	 * Called once the layout is ready to draw; starts the fade-in.
	 */
	final void onLayoutReady(){
		playEntranceAnimation();
	}

	final void finishTransition(){
		animationsReady = true;
	}

	/**
	 * Mode 1: records the click, shows loading and starts QQLoginActivity with request code 3. The
	 * result arrives in onActivityResult, which only defers to the base class.
	 */
	private void markResumePending(){
		ActivityUtils.trackEvent("QQ账号登录点击4.2");
		showLoading();
		Intent intent = new Intent(this, QQLoginActivity.class);
		startActivityForResult(intent, 3);
	}

	private void clearResumePending(){
		ActivityUtils.trackEvent("微博账号登录点击4.2");
		showLoading();
        // Set before authorize so that focus changes during the SSO flow don't call initPrevPage.
        weiboAuthPending = true;
        ssoHandler = new SsoHandler(this, new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "http://www.app.example",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
        ssoHandler.authorize(new WeiboAuthCallback(this));
        // If ApiUtils.queryWeiboInfo returns null and there is no network, the flag and the
        // loading view are reset at once so the screen isn't left waiting.
        if(ApiUtils.queryWeiboInfo(this) == null && !ActivityUtils.isNetworkAvailable())
        {
        		weiboAuthPending = false;
            hideLoading();
        }
	}

	/**
	 * Mode 3 shows the dialog only when it exists, which onCreate ensures before any click can
	 * happen.
	 */
	private void dispatchLoginMode(){
		switch(loginMode){
		case 0:
			startActivity(new Intent(this, RecommendTagPostsActivity.class));
			break;
		case 1:
			markResumePending();
			break;
		case 2:
			clearResumePending();
			break;
		case 3:
			if(loginDialog != null){
				ActivityUtils.trackEvent("邮箱登录点击4.2");
				loginDialog.show();
			}
			break;
		}
	}

	/**
	 * Fades the pager content, the dots and the button area in together. The pager uses the
	 * default duration, the dots 800 ms and the buttons 1000 ms, so the set ends with the button
	 * fade, and LoginCallback is attached to the whole set.
	 */
	private void playEntranceAnimation(){
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator pagerContentAlphaAnim = ObjectAnimator.ofFloat(pagerContent, "alpha", new float[]{0f,1f});
		ObjectAnimator dotContainerAlphaAnim = ObjectAnimator.ofFloat(dotContainer, "alpha", new float[]{0f,1f});
		dotContainerAlphaAnim.setDuration(800L);
		ObjectAnimator wayShareAlphaAnim = ObjectAnimator.ofFloat(wayShowView, "alpha", new float[]{0f,1f});
		wayShareAlphaAnim.setDuration(1000L);
		animatorSet.playTogether(new ObjectAnimator[]{pagerContentAlphaAnim, dotContainerAlphaAnim, wayShareAlphaAnim});
		animatorSet.addListener(new LoginCallback(this));
		animatorSet.start();
	}

    @Override
    protected final boolean isSnapshotEnabled()
    {
        return false;
    }

    /**
     * Reverses clearAnimations: the buttons and the pager return to translationY 0 and the dots
     * fade back in, all with default durations. Nothing happens before animationsReady is set.
     */
    public final void initPrevPage()
    {
        if(animationsReady)
        {
            ObjectAnimator qqLoginAnim = ObjectAnimator.ofFloat(qqLoginView, "translationY", new float[] { 0.0F });
            qqLoginAnim.start();
            ObjectAnimator sinaLoginAnim = ObjectAnimator.ofFloat(sinaLoginView, "translationY", new float[] { 0.0F });
            sinaLoginAnim.start();
            ObjectAnimator mailLoginAnim = ObjectAnimator.ofFloat(mailLoginView, "translationY", new float[] { 0.0F });
            mailLoginAnim.start();
            ObjectAnimator unloginBrowseAnim = ObjectAnimator.ofFloat(unloginBrowseView, "translationY", new float[] { 0.0F });
            unloginBrowseAnim.start();
            if(pagerContent != null)
            {
                ObjectAnimator pagerContentAnim = ObjectAnimator.ofFloat(pagerContent, "translationY", new float[] { 0.0F });
                pagerContentAnim.start();
            }
            ObjectAnimator dotContainerAlphaAnim = ObjectAnimator.ofFloat(dotContainer, "alpha", new float[] { 0.0F, 1.0F });
            dotContainerAlphaAnim.start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed()
    {
        // With a pending intent, the intent is cleared and back behaves normally. Otherwise back
        // goes to the home screen and this activity isn't finished.
        if(QuarorixApplication.getInstance().getPendingIntent() != null)
        {
            QuarorixApplication.getInstance().clearPendingIntent();
            super.onBackPressed();
        } else
        {
            ActivityUtils.goToHomeScreen(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before content is added, so this call precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        fromSplashActivity = getIntent().getBooleanExtra("fromSplashActivity", false);
        if(fromSplashActivity)
        {
            overridePendingTransition(R.anim.long_fade_in, R.anim.long_hold);
        }
        ((QuarorixApplication)getApplication()).pushActivity(this);
        // Starts the analytics tracker with the app version and the market name; onPause and
        // onResume close and resume it.
        DATracker.enableTracker(this, "YOUR_DATRACKER_APP_KEY", ApiClient.VERSION, ActivityUtils.readMarketName(this));
        setContentView(R.layout.login_quarorix);
        loginMode = 0;
        // Created before any focus change can arrive, since onWindowFocusChanged calls isShowing
        // on it without a null check.
        loginDialog = new LoginPopupWindow(this);
        loginDialog.setOnDismissListener(new LoginDismissListener(this));
        clearPrevPage();
        // From the splash screen, the entrance animation waits for the pre-draw of layout_load_bg.
        // Otherwise the animation is skipped and login is allowed at once.
        if(fromSplashActivity)
        {
            View layoutLoadBg = findViewById(R.id.layout_load_bg);
            layoutLoadBg.getViewTreeObserver().addOnPreDrawListener(new LayoutReadyListener(this, layoutLoadBg));
        } else
        {
            animationsReady = true;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Dismissing the popup before the window goes away avoids leaking its window.
        if(loginDialog != null)
        {
            loginDialog.dismiss();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        DATracker.getInstance().close();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        DATracker.getInstance().resume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain, for example when returning from QQLoginActivity, so the
        // buttons slide back. It is skipped while Weibo authorization runs or while the mail
        // dialog is open.
        if(hasFocus && !weiboAuthPending && !loginDialog.isShowing())
        {
            initPrevPage();
        }
    }

    /**
     * Pager content view, set in clearPrevPage; the animation code checks it for null before use.
     */
    View pagerContent;
}
