/*
 * Keeps one shared copy of the daily selection: it decides from stored day stamps whether to fetch
 * it again, parses and stores the JSON, and requests each entry's picture at a fixed size unless
 * the loader already has it on disk. init must run first, since the store, loader and image size
 * are set only there. Network fetches run on a new thread through DailyFetchTask, which hands the
 * JSON back to parseDailyResponse with flushing on; loadCachedDaily reparses the stored copy
 * without flushing.
 */
package com.quarorix.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.quarorix.android.activity.DailyActivity;
import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.activity.TabHomeActivity;
import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.entity.Daily;
import com.quarorix.android.entity.DailyResponse;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.widget.ImageLoader;

import java.util.Calendar;

public final class AppInitializer {
    private static AppInitializer instance;

    /**
     * 每日精选
     */
    private DailyResponse response;

    private HtmlBlogPrefs store;

    /**
     * 图片下载器
     */
    private ImageLoader imageLoader;

    private int imageWidth;
    private int imageHeight;

    private AppInitializer() {
    }

    /**
     * Called once by the application as it starts, before any other use.
     */
    public final void init(Context context) {
        this.store = new HtmlBlogPrefs(context);
        this.imageLoader = ImageLoader.getInstance(context);
        // The daily page's width in dp: QuarorixApplication's getContentHeight, set only after this runs.
        this.imageWidth = DensityUtils.pxToDp(context.getResources().getDisplayMetrics().widthPixels
                - DensityUtils.dpToPx(20.0F));
        // Target size for preloaded images, in dp: screen width less 20 dp, at a 4:3 ratio. With
        // density 2 and 1080 px width, dpToPx(20) is 40, (1040 / 2 + 0.5) gives 520, and the
        // height is 520 * 3 / 4 = 390.
        this.imageHeight = this.imageWidth * 3 / 4;
    }

    public static synchronized AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    /**
     * Starts DailyActivity only when loadCachedDaily finds today's entry and the activity is
     * either the application's top activity or a TabHomeActivity.
     */
    private void openDailyActivity(Activity activity) {
        if (loadCachedDaily()) {
            if (activity == QuarorixApplication.getInstance().getTopActivity() || activity instanceof TabHomeActivity) {
                System.out.println(activity.toString());
                Intent intent = new Intent(activity, DailyActivity.class);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * 确保daily对应的大图已经被磁盘缓存
     * 
     * @param daily
     *            每日精选对象
     * @return 图片是否已在磁盘缓存中，不存在时会开始预加载
     */
    private boolean preloadDaily(Daily daily) {
        boolean exist = false;
        if (daily == null) {
            return exist;
        }
        String imgUrl = daily.getImg();
        exist = this.imageLoader.isDiskCached(imgUrl, this.imageWidth, this.imageHeight);
        System.out.println("ImgUrl:" + imgUrl + ",exist:" + exist);
        // A missing image is requested at the same size; DailyImageListener ignores the outcome.
        if (!exist) {
            this.imageLoader.requestImageInto(imgUrl, new DailyImageListener(this), this.imageWidth,
                    this.imageHeight, null);
        }
        return exist;
    }

    /**
     * 解析daily json<br>
     * 
     * @param jsonString
     *            要解析的数据，为null时沿用已解析的结果
     * @param flushCache
     *            是否需要将数据写入缓存并预加载所有图片<br>
     *            走网络获取的时候需要flush<br>
     *            从本地缓存读取的时候无需flush<br>
     * @return 如果存在今日的精选，返回true，否则返回false
     */
    final synchronized boolean parseDailyResponse(final String jsonString,
            final boolean flushCache) {
        // A null string keeps the response parsed earlier instead of replacing it.
        if (jsonString != null) {
            Gson gson = new Gson();
            this.response = gson.fromJson(jsonString, DailyResponse.class);
            this.response.initDailyMap();
        }
        boolean outputTodayDaily = false;
        if (this.response == null || this.response.getDailys() == null) {
            return outputTodayDaily;
        }
        // Only network data is written back, and the JSON and stamp are stored only when getToday
        // differs from the stored stamp, so repeat fetches on one day skip the write.
        if (flushCache) {
            String today = String.valueOf(this.response.getToday());
            // 保存每日精选数据和日期戳
            if (!today.equals(this.store.getStringOrDefault(
                    "daily_stamp_prefix_key", null))) {
                this.store.putString("daily_response_prefix_key", jsonString);
                this.store.putString("daily_stamp_prefix_key", today);
            }
        }
        // 获取今天凌晨00:00:00
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Today's entry is requested by the time of local midnight in milliseconds; without one
        // the result stays false.
        Daily daily = this.response.getDialy(calendar.getTimeInMillis());
        if (daily != null) {
            this.preloadDaily(daily);
            outputTodayDaily = true;
        }
        if (flushCache) {
            // 刷新缓存时预加载所有精选的图片
            for (Daily otherDaily : this.response.getDailys()) {
                this.preloadDaily(otherDaily);
            }
        }

        return outputTodayDaily;
    }

    /**
     * 判断戳是否过期
     * 
     * @param globalStamp
     *            true表示全局戳，否则表示是带用户前缀的戳
     * @return 戳是否过期，即是否需要更新
     */
    private boolean isStampExpired(final boolean globalStamp) {
        // The global key is the one parseDailyResponse writes; the per-user key appends
        // VisitorInfo's email.
        String key = "daily_stamp_prefix_key";
        if (!globalStamp) {
            key += VisitorInfo.getEmail();
        }
        boolean expired = true;
        String dailyUpdateStamp = this.store.getStringOrDefault(key, null);
        // No stored stamp counts as expired, so fetchIfStale fetches on first use.
        if (dailyUpdateStamp == null) {
            return expired;
        }
        // 获取今天凌晨00:00:00
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Calendar updateStamp = Calendar.getInstance();
        // The stamp must be a number of milliseconds, otherwise parseLong throws. It is expired
        // when it falls before today's local midnight: a stamp from 23:59 yesterday is expired,
        // one from 00:00 today is not, since after is strict.
        updateStamp.setTimeInMillis(Long.parseLong(dailyUpdateStamp));
        expired = calendar.after(updateStamp);
        return expired;
    }

    /**
     * 在新线程中从网络获取每日精选
     */
    private void fetchDailyData() {
        new Thread(new DailyFetchTask(this)).start();
    }

    /**
     * 用户戳过期时从本地缓存读取并解析每日精选<br>
     * 
     * @return 缓存存在且包含今日精选时返回true<br>
     */
    public final boolean loadCachedDaily() {
        boolean cacheExist = false;
        // If the per-user stamp is from today, this returns false without reading the stored JSON.
        boolean dailyExpired = this.isStampExpired(false);
        if (!dailyExpired) {
            return cacheExist;
        }
        String dailyResponse = this.store.getStringOrDefault(
                "daily_response_prefix_key", null);
        if (dailyResponse != null) {
            cacheExist = this.parseDailyResponse(dailyResponse, false);
        }
        return cacheExist;
    }

    /**
     * @return 返回每日精选
     */
    public final DailyResponse getDailyResponse() {
        return response;
    }

    /**
     * 全局戳过期时从网络获取每日精选
     */
    public final void fetchIfStale() {
        if (this.isStampExpired(true)) {
            this.fetchDailyData();
        }
    }

    /**
     * 全局戳过期时从网络获取，否则预加载已解析的每日精选图片
     */
    public final void fetchOrPreload() {
        // With a fresh stamp only an already parsed response is preloaded; with none, nothing
        // happens.
        if (this.isStampExpired(true)) {
            this.fetchDailyData();
        } else if (this.response != null) {
            // 如果已经初始化了 或者已经下载下来了
            for (Daily daily : this.response.getDailys()) {
                this.preloadDaily(daily);
            }
        }
    }
}
