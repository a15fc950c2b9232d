package com.quarorix.android.activity;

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
	List<View> viewPages = new ArrayList();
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
	com.a.a.b animationEndListener;
	boolean animationsReady;
	boolean weiboAuthPending;
	ViewPager viewPager;
	View dotContainer;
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

	static void slideIn(View view, int delay, com.a.a.b listener)
	{
		com.a.a.v objectAnimator = com.a.a.v.a(view, "translationY", new float[] { 500F });
		objectAnimator.a_(600L);
		if(listener != null){
			objectAnimator.a(listener);
		}
		objectAnimator.a((long) delay);
		objectAnimator.a();
	}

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
		
		if(getIntent().getBooleanExtra("isReLogin", false)){
			viewPager.setCurrentItem(3);
		} else {
			viewPager.setCurrentItem(0);
		}
		alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
		alphaAnimation.setDuration(800L);
	}

	private void clearAnimations()
	{
		slideIn(qqLoginView, 0, animationEndListener);
		slideIn(sinaLoginView, 150, null);
		slideIn(mailLoginView, 80, null);
		slideIn(unloginBrowseView, 150, null);

		com.a.a.v dotAlphaAnimation = com.a.a.v.a(dotContainer, "alpha", new float[] { 1.0F, 0.0F });
		dotAlphaAnimation.a();
		if(pagerContent != null)
		{
			int y = - (findViewById(R.id.login_top_container).getTop() + DensityUtils.dpToPx(130F));
			com.a.a.v pagerContentAnimation = com.a.a.v.a(pagerContent, "translationY", new float[] { y});
			pagerContentAnimation.a_(600L);
			pagerContentAnimation.a();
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

	static void finishAnimation(LoginQuarorixActivity activity){
		activity.dispatchLoginMode();
	}

	static void restoreLoginState(LoginQuarorixActivity activity){
		activity.weiboAuthPending = false;
	}

	final void onLayoutReady(){
		playEntranceAnimation();
	}

	final void finishTransition(){
		animationsReady = true;
	}

	private void markResumePending(){
		ActivityUtils.trackEvent("QQ账号登录点击4.2");
		showLoading();
		Intent intent = new Intent(this, QQLoginActivity.class);
		startActivityForResult(intent, 3);
	}

	private void clearResumePending(){
		ActivityUtils.trackEvent("微博账号登录点击4.2");
		showLoading();
        weiboAuthPending = true;
        ssoHandler = new SsoHandler(this, new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "http://www.app.example",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
        ssoHandler.authorize(new WeiboAuthCallback(this));
        if(ApiUtils.queryWeiboInfo(this) == null && !ActivityUtils.isNetworkAvailable())
        {
        		weiboAuthPending = false;
            hideLoading();
        }
	}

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

	private void playEntranceAnimation(){
		com.a.a.e animatorSet = new com.a.a.e();
		com.a.a.v pagerContentAlphaAnim = com.a.a.v.a(pagerContent, "alpha", new float[]{0f,1f});
		com.a.a.v dotContainerAlphaAnim = com.a.a.v.a(dotContainer, "alpha", new float[]{0f,1f});
		dotContainerAlphaAnim.a_(800L);
		com.a.a.v wayShareAlphaAnim = com.a.a.v.a(wayShowView, "alpha", new float[]{0f,1f});
		wayShareAlphaAnim.a_(1000L);
		animatorSet.a(new com.a.a.v[]{pagerContentAlphaAnim, dotContainerAlphaAnim, wayShareAlphaAnim});
		animatorSet.a(new LoginCallback(this));
		animatorSet.a();
	}

    @Override
    protected final boolean isSnapshotEnabled()
    {
        return false;
    }

    public final void initPrevPage()
    {
        if(animationsReady)
        {
            com.a.a.v qqLoginAnim = com.a.a.v.a(qqLoginView, "translationY", new float[] { 0.0F });
            qqLoginAnim.a();
            com.a.a.v sinaLoginAnim = com.a.a.v.a(sinaLoginView, "translationY", new float[] { 0.0F });
            sinaLoginAnim.a();
            com.a.a.v mailLoginAnim = com.a.a.v.a(mailLoginView, "translationY", new float[] { 0.0F });
            mailLoginAnim.a();
            com.a.a.v unloginBrowseAnim = com.a.a.v.a(unloginBrowseView, "translationY", new float[] { 0.0F });
            unloginBrowseAnim.a();
            if(pagerContent != null)
            {
                com.a.a.v pagerContentAnim = com.a.a.v.a(pagerContent, "translationY", new float[] { 0.0F });
                pagerContentAnim.a();
            }
            com.a.a.v dotContainerAlphaAnim = com.a.a.v.a(dotContainer, "alpha", new float[] { 0.0F, 1.0F });
            dotContainerAlphaAnim.a();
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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        fromSplashActivity = getIntent().getBooleanExtra("fromSplashActivity", false);
        if(fromSplashActivity)
        {
            overridePendingTransition(R.anim.long_fade_in, R.anim.long_hold);
        }
        ((QuarorixApplication)getApplication()).pushActivity(this);
        DATracker.enableTracker(this, "YOUR_DATRACKER_APP_KEY", ApiClient.VERSION, ActivityUtils.readMarketName((Context) this));
        setContentView(R.layout.login_quarorix);
        loginMode = 0;
        loginDialog = new LoginPopupWindow(this);
        loginDialog.setOnDismissListener(new LoginDismissListener(this));
        clearPrevPage();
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
        if(hasFocus && !weiboAuthPending && !loginDialog.isShowing())
        {
            initPrevPage();
        }
    }

    View pagerContent;
}
