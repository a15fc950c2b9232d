/*
 * Shows the launch screen: it registers itself on the application's activity stack, picks a
 * background bitmap through clearPrevPage, shows the wallpaper credit and wires the login and
 * register buttons. The background comes from a JSON response cached in HtmlBlogPrefs under
 * loadbgresponse1. Only entries whose picurl image ImageDiskCache already holds are used, so
 * choosing a background needs no network. onDestroy takes the activity off the stack again, and
 * onPause and onResume close and resume the DATracker session.
 */
package com.quarorix.android.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ImageDiskCache;
import com.netease.mobidroid.DATracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页面 处理背景图片加载
 */
public class LoadActivity extends SnapshotActivity {

    /**
     * Shown after "Wallpaper from "; clearPrevPage may replace it with the chosen entry's picname,
     * so it must be read only after clearPrevPage returns.
     */
    private String strQuarorixAuthorName = "林小雨";  //作者信息
    private ImageView imgBg;
    private Bitmap bmpBg;
    private HtmlBlogPrefs cacheStore = new HtmlBlogPrefs(this);

    @Override
    protected final boolean isSnapshotEnabled() {
        return false;
    }

    private void initPrevPage() {
        // clearPrevPage runs before the credit text is set because it may change
        // strQuarorixAuthorName, which the next line displays.
        bmpBg = clearPrevPage();
        ((TextView) findViewById(R.id.txt_author_name)).setText("Wallpaper from " + strQuarorixAuthorName);
        imgBg = (ImageView) findViewById(R.id.img_load_bg);
        // The same bitmap stays in bmpBg so onDestroy can drop the reference.
        imgBg.setImageBitmap(bmpBg);
    }

    /**
     * Picks a random background from the cached list, keeping only entries whose image file is
     * already on disk, and falls back to the bundled bg_load. It also overwrites
     * strQuarorixAuthorName, but only when a cached bitmap was decoded.
     */
    private Bitmap clearPrevPage() {
        Bitmap bmp = null;
        List<JSONObject> plist = new ArrayList<JSONObject>();
        // An empty default means nothing was cached; the parsing block is skipped and plist stays
        // empty, which leads to the bundled image.
        String strCurrent = cacheStore.getStringOrDefault("loadbgresponse1","");
        if (!strCurrent.equals("")) { // 读取缓存的背景数据，只保留图片已缓存的项
            try {
                JSONObject jobj = new JSONObject(strCurrent);
                JSONArray jsonArray = jobj.getJSONArray("data");
                int len = jsonArray.length();
                // If the JSON is malformed or an entry lacks picurl, the JSONException leaves this
                // loop; entries added before that point stay in plist and are still candidates.
                for (int i = 0; i < len; i++) {
                    JSONObject jInner = jsonArray.getJSONObject(i);
                    String url = jInner.getString("picurl");
                    // Only entries this check reports true for are kept, so the later lookup
                    // targets an image that was on disk when the list was built.
                    if (ImageDiskCache.getInstance(this).touchCacheFile(url, 0, 0, false)){
                        plist.add(jInner);
                    }
                }
            } catch (JSONException e) {
            }
        }

        try{

            if (plist.size() > 0) {
                int n = plist.size();
                // Uniform index in [0, n); with 3 cached entries x is 0, 1 or 2.
                int x = new Random().nextInt(n);
                JSONObject picInfo = plist.get(x);
                String picUrl = picInfo.getString("picurl");
                // A null drawable or one that is not a BitmapDrawable throws here; the catch below
                // swallows it and bmp stays null, so the default image is used.
                BitmapDrawable picDrawable = (BitmapDrawable) ImageDiskCache.getInstance(this).getDrawable(picUrl, 0, 0, false);
                bmp = picDrawable.getBitmap();
                if (bmp != null){
                    // bmp is already set when this runs, so a missing picname throws only after
                    // the cached image was chosen: that image is shown with the old credit.
                    strQuarorixAuthorName = picInfo.getString("picname");
                }
            }
        }catch (Exception e){

        }

        // Reached when plist is empty or any step above failed before bmp was assigned.
        if (bmp == null) {
            //没有可用的缓存图片，取默认的图片
            BitmapDrawable defaultDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.bg_load);
            bmp = defaultDrawable.getBitmap();
        }

        return bmp;
    }

    @Override
    protected final void trackPageView() {
        ActivityUtils.trackEventSimple("载入页面浏览");
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this press does not finish the activity;
        // ActivityUtils.goToHomeScreen handles it instead.
        ActivityUtils.goToHomeScreen(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QuarorixApplication app = (QuarorixApplication) getApplication();
        // Pushed so the application's finishAllActivities can finish it; onDestroy removes it
        // again.
        app.pushActivity(this);
        setContentView(R.layout.load);
        initPrevPage();//初始化背景
        Button btnLogin = (Button) findViewById(R.id.layout_load_login);
        Button btnRelogin = (Button) findViewById(R.id.layout_load_register);
        if (btnLogin != null) {
            btnLogin.setOnClickListener(new LoadLoginClickListener(this));
        }
        if (btnRelogin != null) {
            btnRelogin.setOnClickListener(new LoadReLoginClickListener(this));
        }
        findViewById(R.id.slide_anim_view).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imgBg != null) {
            imgBg.clearAnimation();
        }
        if (bmpBg != null) {
            // Only the reference is dropped; the bitmap is not recycled here.
            bmpBg = null;
        }
        QuarorixApplication app = (QuarorixApplication) getApplication();
        app.removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closed on every pause and resumed in onResume, so tracking follows the periods the
        // screen is in the foreground.
        DATracker.getInstance().close();
    }


    @Override
    protected void onResume() {
        super.onResume();
        DATracker.getInstance().resume();
    }

}
