/*
 * Loading screen shown at launch. It finishes every other activity and registers itself with the
 * application. It restores the visitor session from AccountDb when no token is in memory, then
 * loads message info and the favorite post count. If a re-login was requested or no token exists,
 * it opens the login screen and finishes. Otherwise it shows a wallpaper with its author caption
 * and starts HomeLaunchRunnable after 1.5 seconds. The back key is swallowed, and the analytics
 * tracker is paused and resumed with the activity.
 */
package com.quarorix.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.db.AccountDb;
import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ImageDiskCache;
import com.netease.mobidroid.DATracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends SnapshotActivity {
	private ImageView bgImage;
	HtmlBlogPrefs settings;
	/**
	 * Caption shown under the wallpaper; replaced when a cached wallpaper supplies its own author.
	 */
	private String authorName = "陈默";

	/**
	 * 1500 ms between showing the wallpaper and running HomeLaunchRunnable.
	 */
	private static final int DELAY_MILLIS = 1500; 						// 显示加载页面延时

	private void scheduleLaunch() {
		// 已登录时延时进入
		if (loggedIn) {
		    // Only posted when logged in; onCreate reaches this only in the logged-in branch.
		    new Handler().postDelayed(new HomeLaunchRunnable(this), DELAY_MILLIS);
		}
	}

    boolean loggedIn;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 调用父类的 onCreate
		super.onCreate(savedInstanceState);
		// 如果是从闪屏页面过来的，需要做一些过渡动画
		Intent i = getIntent();
		// Set by the splash screen; adds a long fade-in instead of the default transition.
		boolean isSplash = i.getBooleanExtra("fromSplashActivity", false);
		if (isSplash) {
			overridePendingTransition(R.anim.long_fade_in, R.anim.long_hold);
		}

		// 关闭之前所有的页面
		((QuarorixApplication) getApplication()).finishAllActivities();
		((QuarorixApplication) getApplication()).pushActivity(this);
		setContentView(R.layout.load);
		this.settings = new HtmlBlogPrefs(this);
		// The account database is read only when the in-memory token is empty.
		if (TextUtils.isEmpty(VisitorInfo.getXauthToken())) {
			AccountDb.loadVisitorInfo(this);
		}
		VisitorInfo.initMessageInfo(AccountDb.getMessageJson(this));
		VisitorInfo.setFavoritePostCount(Integer.valueOf(this.settings.getStringOrDefault("favoritepostcount", "0")));
		// 如果没有登录，直接转到登录页面
		this.loggedIn = !TextUtils.isEmpty(VisitorInfo.getXauthToken());
		// A requested re-login wins: the login screen then gets isReLogin, and otherwise
		// fromSplashActivity.
		boolean loginParam = i.getBooleanExtra("isReLogin", false);
		if (loginParam || !loggedIn) {
			Intent j = new Intent(this, LoginQuarorixActivity.class);
			if (loginParam) {
				j.putExtra("isReLogin", true);
			} else {
				j.putExtra("fromSplashActivity", true);
			}
			startActivity(j);
			this.finish();
		} else {
		    this.showBackground();
		    this.scheduleLaunch();
		}
	}

    private void showBackground() {
        Bitmap bitmapBg = this.clearAnimations();
        TextView bgtxt = (TextView) findViewById(R.id.txt_author_name);
        bgtxt.setText("Wallpaper from " + this.authorName);
        bgImage = (ImageView) findViewById(R.id.img_load_bg);
        bgImage.setImageBitmap(bitmapBg);
    }

	/**
	 * Picks the wallpaper in three steps: the configured image if cached, then a random cached
	 * entry from the stored list, then the bundled bg_load drawable.
	 */
	private Bitmap clearAnimations() {
		String imageUrl = settings.getStringOrDefault("appActBgInfo_imageUrl", "");
		Bitmap bitmapBg;

		// 如果缓存存在就显示缓存
		if (!TextUtils.isEmpty(imageUrl) && ImageDiskCache.getInstance(this).touchCacheFile(imageUrl, 0, 0, false)) {
			// The stored author may be missing, in which case the caption ends with an empty name.
			authorName = settings.getStringOrDefault("appActBgInfo_authorName", "");
			BitmapDrawable bd = (BitmapDrawable) ImageDiskCache.getInstance(this).getDrawable(imageUrl, 0, 0, false);
			bitmapBg = bd.getBitmap();
		} else {
			// 从配置中取得所有已缓存的bg
			String bgOpt = "loadbgresponse1";
			JSONArray ja = null;
			List<JSONObject> valids = new ArrayList<JSONObject>();
			String strjson = settings.getStringOrDefault(bgOpt, "");
			if (!strjson.equals("")) {
				JSONObject jo;
				try {
					jo = new JSONObject(strjson);
					// Reads the "data" array; an entry is kept only if its picurl is already in
					// the disk cache. A JSON error stops the loop but keeps the entries collected
					// so far.
					ja = jo.getJSONArray("data");
					int length = ja.length();
					int i;
					for (i = 0; i < length; i++) {
						jo = ja.getJSONObject(i);
						String url = jo.getString("picurl");
						if(ImageDiskCache.getInstance(this).touchCacheFile(url, 0, 0, false))
							valids.add(jo);
					}
				} catch (JSONException e) {
				}
			}
			bitmapBg = null;

			try {
				// 如果有可显示的bg
				if (valids.size() > 0) {
					// 随机取一个
					JSONObject json = valids.get(new Random().nextInt(valids.size()));
					String url = json.getString("picurl"); // 显示url
					BitmapDrawable bd = (BitmapDrawable) ImageDiskCache.getInstance(this).getDrawable(url, 0, 0, false);
					bitmapBg = bd.getBitmap();
					// The author is replaced only when the bitmap was decoded, so the caption
					// never names an image that was not shown.
					if (bitmapBg != null)
						authorName = json.getString("picname"); // 显示作者
				} else
					bitmapBg = null;
			} catch (Exception ex) {
			}
			// Reached when nothing was cached or any step above threw.
			if (bitmapBg == null)
				bitmapBg = ((BitmapDrawable) getResources().getDrawable(R.drawable.bg_load)).getBitmap();
		}
		return bitmapBg;
	}
    
    @Override
    protected final boolean isSnapshotEnabled() {
        // Snapshots are disabled for this screen.
        return false;
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
        if (this.bgImage != null) {
            this.bgImage.clearAnimation();
        }
		((QuarorixApplication) getApplication()).removeActivity(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consumes back so the user cannot leave the loading screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
    @Override
    protected final void trackPageView() {
        ActivityUtils.trackEventSimple("载入页面浏览");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // close and resume pair with onResume to follow the activity's foreground time.
        DATracker.getInstance().close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DATracker.getInstance().resume();
    }
}
