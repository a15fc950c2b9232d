/*
 * Holds the signed-in visitor's session state in one static instance that every static getter and
 * setter reads and writes. That state covers tokens, ids, the visitor's blogs, per-blog message
 * counts, watermark activity tags and home-image settings. init() must create the instance before
 * any other static method runs, and initVisitorInfo then fills it from the user-info JSON, calling
 * the watermark and home-image setup on the way. updateMessageInfo and initMessageInfo keep the
 * per-blog count array current, and the count getters sum it across blogs. The remaining methods
 * keep per-device flags in HtmlBlogPrefs, where most tips read "0", the default, as still shown
 * and "1" as closed.
 */
package com.quarorix.android.entity;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.db.AccountDb;
import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.util.HttpImageLoader;
import com.quarorix.android.util.ImageDiskCache;
import com.quarorix.android.widget.ImageCallback;
import com.quarorix.android.widget.ImageLoader;

import im.yixin.sdk.util.StringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitorInfo {
	private static final String tag="VisitorInfo";
    /**
     * The one shared instance; it stays null until init() runs, and every static accessor
     * dereferences it.
     */
    static VisitorInfo visitorInfo;
    
    private String recomWatermarkTagId;
    /**
     * The list as last received, kept as given; the map below holds the same tags keyed by tag
     * name.
     */
    private List<ActivityTag> watermarkActivities;
    /**
     * Starts empty, so getWatermarkActivityTag returns null before any watermark data arrives;
     * initWatermarkInfo replaces the whole map.
     */
    private Map<String, ActivityTag> watermarkActivitiesMap = new HashMap<String, ActivityTag>();
    
    private String mainBlogId;  //主blogId
    private String xauthToken; // xauth token
    private String xauthTokenSecret; //xauth过程中的tokenSecret
    private String email;   //登录的邮箱
    private String userId; //注册的ID   quarorix id
    private String cookieToken;
    private BlogInfo[] blogInfos;
    private BlogInfo mainBlogInfo;
    private MessageInfo[] messageInfos;
    private Header[] cookies;
    private String userInfoJson;
    /**
     * Keyed by the names in the "archiveSettings" JSON object; set to null by destroy.
     */
    private Map<String, ArchiveSetting> archiveSettingMap;
    
    private String baiduSearchKey;
    
    private int newFriendCount; //新关注的好友数目
    private int newFollowingUAppCount; // 新Uapp关注数
    private int favoritePostCount; //新喜欢数目
    
    public static void closNewUappTipIcon() {
    	HtmlBlogPrefs prefs = new HtmlBlogPrefs(QuarorixApplication.getInstance());
		prefs.putString("quarorix_new_uapp_tip", "1");
    }
    
    public static void closNewUappTipTabIcon() {
    	HtmlBlogPrefs prefs = new HtmlBlogPrefs(QuarorixApplication.getInstance());
		prefs.putString("quarorix_new_uapp_tip_TAB", "1");
    }
    
    public static boolean needShowNewUappTipTabIcon() {
    	HtmlBlogPrefs prefs = new HtmlBlogPrefs(QuarorixApplication.getInstance());
		// True until closNewUappTipTabIcon stores "1"; a missing key reads as "0".
		return "0".equals(prefs.getStringOrDefault("quarorix_new_uapp_tip_TAB", "0"));
    }
    
    public static boolean needShowNewUappTipIcon() {
    	HtmlBlogPrefs prefs = new HtmlBlogPrefs(QuarorixApplication.getInstance());
		String res=prefs.getStringOrDefault("quarorix_new_uapp_tip", "0");
		return false;
    }
    
    public static void setMainBlogId(String mainBlogInfo){
    	visitorInfo.mainBlogId = mainBlogInfo;
    }
    public static String getMainBlogId(){
    	return visitorInfo.mainBlogId;
    }
    
    public static String getRecomWatermarkTagId(){
    	return visitorInfo.recomWatermarkTagId;
    }
    
	/**
	 * @param newFriendCount
	 *            the newFriendCount to set
	 */
	public static void setNewFriendCount(int newFriendCount) {
		visitorInfo.newFriendCount = newFriendCount;
	}

	/**
	 * @return the newFriendCount
	 */
	public static int getNewFriendCount() {
		return visitorInfo.newFriendCount;
	}
	
    /**
     * @param newFollowingUAppCount
     *            новые Uapp
     */
	public static void setNewFollowingUAppCount(int newFollowingUAppCount) {
		visitorInfo.newFollowingUAppCount = newFollowingUAppCount;
	}
    /**
     * 
     * 新Uapp
     */
	public static int getNewFollowingUAppCount() {
		return visitorInfo.newFollowingUAppCount;
	}

    /**
     * 获得新喜欢数目
     * @return
     */
	public static int getFavoritePostCount() {
		return visitorInfo.favoritePostCount;
	}

    /**
     * 设置新喜欢数目
     * @param favoritePostCount
     */
	public static void setFavoritePostCount(int favoritePostCount) {
		visitorInfo.favoritePostCount = favoritePostCount;
	}

	public static String getUserId() {
		return visitorInfo.userId;
	}
	
	public  static void setUserId(String id){
		visitorInfo.userId=id;
	}
	
	public static String getCookieToken() {
		return visitorInfo.cookieToken;
	}
	public static void setCookieToken(String token){
		visitorInfo.cookieToken=token;
	}

	public static String getXauthToken() {
		return visitorInfo.xauthToken;
	}

	public static void setXauthToken(String token) {
		visitorInfo.xauthToken = token;
	}

	public static String getXauthTokenSecret() {
		return visitorInfo.xauthTokenSecret;
	}

	public static void setXauthTokenSecret(String secret) {
		visitorInfo.xauthTokenSecret = secret;
	}

	/**
	 * @return the cookies
	 */
	public static Header[] getCookies() {
		return visitorInfo.cookies;
	}

	/**
	 * @param cookies
	 *            the cookies to set
	 */
	public static void setCookies(Header[] cookies) {
		visitorInfo.cookies = cookies;
	}

	public static void setBlogInfos(BlogInfo[] blogInfos){
		visitorInfo.blogInfos=blogInfos;		
	}
	
	public static BlogInfo[] getBlogInfos(){
		return visitorInfo.blogInfos;
	}

	public static void setMessageInfos(MessageInfo[] messageInfos){
		visitorInfo.messageInfos=messageInfos;
	}
	
	public static MessageInfo[] getMessageInfos(){
		return visitorInfo.messageInfos;
	}
	
	/**
	 * 更新消息字段
	 * 
	 * @param msg
	 *            the json data
	 */
	public static String updateMessageInfo(String msg) {
		// Null or empty input returns "" and changes no state.
		if (msg != null && !"".equals(msg)) {
			try {
				JSONObject obj = new JSONObject(msg);
				// Every field is read before anything is stored, so a missing key throws before
				// any update and the catch below leads straight to serializing the unchanged
				// array.
				long blogid = obj.getLong("blogId");
				int unReadMsgCount = obj.getInt("unReadMsgCount");
				int unReadNoticeCount = obj.getInt("unReadNoticeCount");
				int newRecommendCount = obj.getInt("unReadRecommendNoticeCount");
				int postCount = obj.getInt("postCount");
				int draftPostCount = obj.getInt("draftPostCount");
				int followerCount = obj.getInt("followerCount");
				int noticeCount = obj.getInt("noticeCount");
				int messageUserCount = obj.getInt("messageUserCount");
				int unReadActivityNoticeCount = obj .getInt("unReadActivityNoticeCount");  // 活动提醒数
				int unReadGroupMsgCount = obj.getInt("unReadGroupMsgCount");  // 群消息数
				
				int newFriendCount = obj.getInt("newFriendCount");  // 新关注提示数
				setNewFriendCount(newFriendCount);
				// A blog of the visitor's that has no counts yet gets its entry, so these counts are kept.
				if (getMessageInfo("" + blogid) == null && getBlogInfo("" + blogid) != null) {
					// Grows the array by one, e.g. two entries become a copy of length three with
					// the new entry at index 2; its counts stay at MessageInfo's defaults until
					// the loop below fills them.
					MessageInfo[] old = getMessageInfos() == null ? new MessageInfo[0] : getMessageInfos();
					MessageInfo[] infos = Arrays.copyOf(old, old.length + 1);
					infos[old.length] = new MessageInfo();
					infos[old.length].setBlogId(blogid);
					setMessageInfos(infos);
				}
				// Only the first entry with the matching blog id is updated; an id that is neither
				// in the counts nor among the visitor's blogs is ignored.
				if (getMessageInfos() != null) {
					MessageInfo[] info = getMessageInfos();
					for (int i = 0; i < info.length; i++) {
						if (info[i].getBlogId() == blogid) {
							info[i].setUnReadMsgCount(unReadMsgCount);
							info[i].setUnReadNoticeCount(unReadNoticeCount);
							info[i].setNewRecommendNoticeCount(newRecommendCount);
							info[i].setPostCount(postCount);
							info[i].setDraftPostCount(draftPostCount);
							info[i].setFollowerCount(followerCount);
							info[i].setNoticeCount(noticeCount);
							info[i].setMessageUserCount(messageUserCount);
							info[i].setNewActivityTagNoticeCount(unReadActivityNoticeCount);
							info[i].setUnReadGroupMsgCount(unReadGroupMsgCount);
							break;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Gson gson = new Gson();
			// Returns the whole count array as JSON, not just the updated entry; Gson writes a
			// null array as "null".
			msg = gson.toJson(getMessageInfos());
		} else {
			msg = "";
		}
		return msg;
	}
	
	/**
	 * 根据blog的id获取对应的blogInfo
	 * @param blogId
	 * @return
	 */
	public static BlogInfo getBlogInfo(String blogId){
		BlogInfo[] list=getBlogInfos();
		if(list!=null&&list.length>0){
			for (BlogInfo blogInfo : list) {
				// The id match ignores case, unlike getMessageInfo's exact string match.
				if(blogInfo.getBlogId().equalsIgnoreCase(blogId)){
					return blogInfo;
				}
			}
		}
		return null;
	}
	
	public static VisitorInfo init(){
		// Lazy creation: repeated calls return the same instance and keep its state.
		if(visitorInfo==null){
			visitorInfo = new VisitorInfo();
		}
		return visitorInfo;
	}

	
	/**
	 * @return the email
	 */
	public static String getEmail() {
		return visitorInfo.email;
	}
	
	/**
	 * @param email
	 *            the email to set
	 */
	public static void setEmail(String email) {
		visitorInfo.email = email;
	}
	

	/**
	 * @return the mainBlogInfo
	 */
	public static BlogInfo getMainBlogInfo() {
		return visitorInfo.mainBlogInfo;
	}

	public static String getUserInfoJson() {
		return visitorInfo.userInfoJson;
	}
	
	public static void setUserInfoJson(String userInfoJson) {
		visitorInfo.userInfoJson = userInfoJson;;
	}
	
	/**
	 * 是否有新消息
	 * 
	 * @return
	 */
	public static boolean hasNewMsg() {
		int count = getNewMsgCount();
		return count > 0;
	}

	/**
	 * 获取新消息数量
	 * 
	 * @return
	 */
	public static int getNewMsgCount() {
		int num = 0;
		MessageInfo[] messages = getMessageInfos();
		if (messages != null && messages.length != 0) {
			// Only positive counts are added, e.g. blogs with 3, -1 and 2 give 5.
			for (MessageInfo message : messages) {
				if (message.getNewsCount() > 0) {
					num += message.getNewsCount();
					continue;
				}
			}
		}
		return num;
	}

	/**
	 * 获取私信消息未读数量 包括新消息和群消息
	 * 
	 * @return
	 */
	public static int getUnReadMsgCount() {
		int num = 0;
		MessageInfo[] messages = getMessageInfos();
		if (messages != null && messages.length != 0) {
			// Private and group unread counts are added per blog before the positive check: a blog
			// with 2 and 1 adds 3, one with 0 and 0 adds nothing.
			for (MessageInfo message : messages) {
				int msgCount = message.getUnReadMsgCount();
				msgCount += message.getUnReadGroupMsgCount();
				if (msgCount > 0) {
					num += msgCount;
					continue;
				}
			}
		}
		return num;
	}
	
	/**
	 * 获取著签活动提示数
	 * 
	 * @return
	 */
	public static int getNewActivityTagNoticeCount() {
		int num = 0;
		MessageInfo[] messages = getMessageInfos();
		if (messages != null && messages.length != 0) {
			for (MessageInfo message : messages) {
				// Same positive-only sum as getNewMsgCount, over the activity tag notice count.
				if (message.getNewActivityTagNoticeCount() > 0) {
					num += message.getNewActivityTagNoticeCount();
					continue;
				}
			}
		}

		return num;
	}
	
	/**
	 * 获取未读提醒数量
	 * 
	 * @return
	 */
	public static int getNewNoticeCount() {
		int num = 0;
		MessageInfo[] messages = getMessageInfos();
		if (messages != null && messages.length != 0) {
			for (MessageInfo message : messages) {
				// Positive-only sum of each blog's unread notice count; returns 0 when no counts
				// are loaded.
				if (message.getUnReadNoticeCount() > 0) {
					num += message.getUnReadNoticeCount();
					continue;
				}
			}
		}
		return num;
	}
	
	public static int getNewRecommendNoticeCount() {
		int num = 0;
		MessageInfo[] messages = getMessageInfos();
		if (messages != null && messages.length != 0) {
			for (MessageInfo message : messages) {
				// Positive-only sum of each blog's recommend notice count.
				if (message.getNewRecommendNoticeCount() > 0) {
					num += message.getNewRecommendNoticeCount();
					continue;
				}
			}
		}
		return num;
	}
	
	/**
	 * 通过blog id获取消息数据
	 * 
	 * @param blogId
	 * @return
	 */
	public static MessageInfo getMessageInfo(String blogId) {
		if (getMessageInfos() == null) {
			return null;
		}
		MessageInfo[] messages = getMessageInfos();
		MessageInfo msgInfo = null;
		for (int i = 0; i < messages.length; i++) {
			// Compares the blog id's decimal string exactly, so "42" matches but " 42" does not.
			if (("" + messages[i].getBlogId()).equals(blogId)) {
				msgInfo = messages[i];
				break;
			}
		}
		return msgInfo;
	}
	
	/**
	 * Resets strings to "", arrays and maps to null and two counts to 0 but keeps the instance, so
	 * isNull() stays false and getters return these values instead of throwing.
	 */
	public static void destroy(){
		visitorInfo.mainBlogId="";
        visitorInfo.xauthTokenSecret=""; //xauth过程中的tokenSecret
        visitorInfo.xauthToken=""; // xauth token
       	visitorInfo.email="";   //登录的邮箱
    	visitorInfo.userId="";  //注册的ID   quarorix id
    	visitorInfo.blogInfos=null;
    	visitorInfo.messageInfos=null;
    	visitorInfo.cookieToken="";
    	visitorInfo.userInfoJson="";
    	visitorInfo.mainBlogInfo = null;
    	visitorInfo.newFriendCount = 0;
    	visitorInfo.archiveSettingMap = null;
    	visitorInfo.favoritePostCount=0; //新喜欢数目
	}
	
	
	/**
	 * True only before the first init().
	 */
	public static boolean isNull(){
		return visitorInfo==null;
	}

	public static void setLocationStatus(boolean isOpen) {
		QuarorixApplication context = QuarorixApplication.getInstance();
		HtmlBlogPrefs prefs = new HtmlBlogPrefs(context);
		// Encoding is inverted: "0" means open, and isLocationOpen defaults to "1", so location
		// reads as closed until set open.
		String value = isOpen ? "0" : "1";
		prefs.putString("quarorix_location_open", value);
	}
	
	public static boolean isLocationOpen(){
		QuarorixApplication context = QuarorixApplication.getInstance();
		HtmlBlogPrefs prefs = new HtmlBlogPrefs(context);
		String c=prefs.getStringOrDefault("quarorix_location_open","1");
		return c.equals("0") ;
	}
	
	public static void closePublishTip(){
		QuarorixApplication context = QuarorixApplication.getInstance();
		HtmlBlogPrefs prefs = new HtmlBlogPrefs(context);
		// The key ends with the main blog id, giving each account its own flag; a null id is
		// concatenated as "null".
		prefs.putString("publish_tip_key"+getMainBlogId(), "1");
	}
	
	public static void closeActivityPublishTip(){
		QuarorixApplication context = QuarorixApplication.getInstance();
		HtmlBlogPrefs prefs = new HtmlBlogPrefs(context);
		prefs.putString("tag_publish_tip_key"+getMainBlogId(), "1");
	}
	
	public static boolean needShowPublishTip(){
		QuarorixApplication context = QuarorixApplication.getInstance();
		HtmlBlogPrefs prefs = new HtmlBlogPrefs(context);
		// Shows until closePublishTip stores "1" for the same main blog id.
		String value = prefs.getStringOrDefault("publish_tip_key"+getMainBlogId(), "0");
		return "0".equals(value);
	}
	
	public static boolean needShowActivityPublishTip(){
		QuarorixApplication context = QuarorixApplication.getInstance();
		HtmlBlogPrefs prefs = new HtmlBlogPrefs(context);
		String value = prefs.getStringOrDefault("tag_publish_tip_key"+getMainBlogId(), "0");
		return "0".equals(value);
	}
	
	public static void closeActivityRecommendIcon(String data){
		QuarorixApplication context = QuarorixApplication.getInstance();
		HtmlBlogPrefs prefs = new HtmlBlogPrefs(context);
		// One flag per event id passed in; needShowActivityRecommendIcon reads the same key.
		prefs.putString("activity_recommend_prefix"+data, "1");
	}
	
	public static boolean needShowActivityRecommendIcon(String currentEventId){
		QuarorixApplication context = QuarorixApplication.getInstance();
		HtmlBlogPrefs prefs = new HtmlBlogPrefs(context);
		
		String value = prefs.getStringOrDefault("activity_recommend_prefix"+currentEventId, "0");
		return "0".equals(value);
	}
	
	public static void closeActivityTip(String message){
		QuarorixApplication context = QuarorixApplication.getInstance();
		HtmlBlogPrefs prefs = new HtmlBlogPrefs(context);
		
		// One flag per message text, under a prefix distinct from the recommend icon flags.
		prefs.putString("activity_recommend_prefix_tip_" + message, "1");
	}
	
	public static boolean needShowActivityTip(String message){
		QuarorixApplication context = QuarorixApplication.getInstance();
		HtmlBlogPrefs prefs = new HtmlBlogPrefs(context);
		
		String value = prefs.getStringOrDefault("activity_recommend_prefix_tip_" + message, "0");
		return "0".equals(value);
	}

	/**
	 * The first call for a main blog stores the current time and returns it; later calls return
	 * the stored value, or 0 if it does not parse as a long.
	 */
	public static long initFirstLoginTime(){
		QuarorixApplication context = QuarorixApplication.getInstance();
		HtmlBlogPrefs prefs = new HtmlBlogPrefs(context);
	    String key="first_login_time_prefix"+getMainBlogId();
	    String defaultValue="null";
	    String value=prefs.getStringOrDefault(key, defaultValue);
	    long time=0;
		// The default "null" marks a key that was never written.
		if("null".equalsIgnoreCase(value)){//没有记录
			time=System.currentTimeMillis();
			prefs.putString(key, ""+time);
		}else{
			try {
				time=Long.parseLong(value);
			} catch (Exception e) {
			}
		}
		return time;
	}
	
	/**
	 * 判断主账号第一次登录应用的时间后是否在一个月内
	 * @return
	 */
	public static boolean isShowAppHomeTip(){
		// Elapsed milliseconds since the first login. Thirty days is 30*24*60*60*1000 =
		// 2,592,000,000 ms, beyond int range, hence the long literal.
		long time=System.currentTimeMillis()-initFirstLoginTime();
		if(time<30L*24*60*60*1000){
			return true;
		}
		return false;
	}
	
	/**
	 * 关闭首页大图对的这个账号的引导
	 */
	public static void closeShowAppHomeTip(){
		QuarorixApplication context = QuarorixApplication.getInstance();
		HtmlBlogPrefs prefs = new HtmlBlogPrefs(context);
		// Stores "0" as the first login time, so isShowAppHomeTip then measures the elapsed time
		// as the full current epoch time, far over 30 days, and returns false.
		prefs.putString("first_login_time_prefix"+getMainBlogId(), "0");
	}
	
	public static void closeAppHomeTipeInNavBar(){
		QuarorixApplication context = QuarorixApplication.getInstance();
		HtmlBlogPrefs prefs = new HtmlBlogPrefs(context);
		// A separate key; any stored value other than "null" hides the nav bar tip.
		prefs.putString("first_login_time_prefix"+getMainBlogId()+"_nav_nearby", "closed");
	}
	
	/**
	 * 判断该用户是否要在nav bar中提示 附近 这个模块的存在
	 * 判断逻辑是如果这个账号在30天内登陆过，且没有点过附近模块
	 * @return
	 */
	public static boolean isShowAppHomeTipeInNavBar(){
		QuarorixApplication context = QuarorixApplication.getInstance();
		HtmlBlogPrefs prefs = new HtmlBlogPrefs(context);
		String value=prefs.getStringOrDefault("first_login_time_prefix"+getMainBlogId()+"_nav_nearby", "null");;
		// Both must hold: within 30 days of first login, and the nav tip not yet closed.
		boolean visable=isShowAppHomeTip()&& value.equalsIgnoreCase("null");
		return visable;
	}

	public static Map<String, ArchiveSetting> getArchiveSettingMap() {
		return visitorInfo.archiveSettingMap;
	}

	public static void setArchiveSettingMap(
			Map<String, ArchiveSetting> archiveSettingMap) {
		visitorInfo.archiveSettingMap = archiveSettingMap;
	}
	
	/**
	 * An instance setter; initVisitorInfo calls it on the shared instance.
	 */
	public void setBaiduSearchKey(String key){
		this.baiduSearchKey=key;
	}

	public static String getBaiduSearchKey() {
		String key = visitorInfo.baiduSearchKey;
		// A blank or unset key falls back to the built-in constant below.
		if (StringUtil.isBlank(key)) {
			key = "YOUR_BAIDU_AK";
		}
		return key;
	}
	
	public void setHomeImageUrl(String url){
		this.homeImageUrl=url;
	}
	
	public static void initWatermarkInfo(List<ActivityTag> list){
		
		// Each call replaces both the list and the map, so tags from an earlier call do not
		// survive.
		VisitorInfo info = visitorInfo;

		info.watermarkActivities = list;
		Map<String, ActivityTag> map = new HashMap<String, ActivityTag>();
		
		if(list!=null){
			
			final ImageLoader imageLoader = ImageLoader.getInstance(QuarorixApplication.getInstance());
			
			for (ActivityTag watermarkActivityTag : list) {
			
					// A later tag with the same name replaces the earlier one in the map.
					map.put(watermarkActivityTag.getTagName(), watermarkActivityTag);
					
					// 预先缓存水印图片
					if(!imageLoader.isDiskCached(watermarkActivityTag.getWaterMarkImageUrl(), 0, 0)){
						
						imageLoader.requestImage(watermarkActivityTag.getWaterMarkImageUrl(), new ImageCallback() {
							
							@Override
							public void onGetImageError(int statusCode, String url) {
								
							}
							
							@Override
							public void onGetImage(Object object, String url) {
								
							}
							
							@Override
							public boolean isScrolling() {
								return false;
							}
						}, 0, 0);
					}
				
			}
		}
		
		info.watermarkActivitiesMap = map;
	}
	
	public static List<ActivityTag> getWatermarkActivities() {
		return visitorInfo.watermarkActivities;
	}
	
	public static ActivityTag getWatermarkActivityTag(String label) {
		return visitorInfo.watermarkActivitiesMap.get(label);
	}
	
	
	/**
	 * Set from "appIndexActActive" on each initVisitorInfo, after a reset to false; decides
	 * whether initHomeImageUrlInfo stores the home image.
	 */
	private boolean appIndexActActive;
	
	/**
	 * Package-private and written through setHomeImageUrl.
	 */
	String homeImageUrl;
	
	public static boolean isAppIndexActActive(){
		return visitorInfo.appIndexActActive;
	}
	
	
	
	
	public static void initMessageInfo(String msg){
		
		// Null or empty input keeps the current array; a parse failure also keeps it, since the
		// assignment only happens when fromJson returns.
		if(msg==null||"".equals(msg))return ;

		try {
			Gson gson = new Gson();
			visitorInfo.messageInfos = gson.fromJson(msg, MessageInfo[].class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void initHomeImageUrlInfo(String url) {
		visitorInfo.setHomeImageUrl(url);
		
		final QuarorixApplication application = QuarorixApplication.getInstance();
		
		final HtmlBlogPrefs prefs = new HtmlBlogPrefs(application);
		// When inactive the stored image url is emptied, so no earlier url remains. When active,
		// the author name comes from mainBlogInfo, which initVisitorInfo sets earlier in its run.
		if (!visitorInfo.appIndexActActive) {
			prefs.putString("appActBgInfo_imageUrl", "");			
		}else {
			prefs.putString("appActBgInfo_imageUrl", visitorInfo.homeImageUrl);
			prefs.putString("appActBgInfo_authorName", visitorInfo.mainBlogInfo.getBlogNickName());

			// 首页大图不在磁盘缓存中时后台下载
			new Thread(new Runnable() {
				// The cache check and download run off the calling thread. The thread reads
				// visitorInfo.homeImageUrl when it runs, not the url passed in, so a later call
				// can change which url it fetches; a null url does nothing.
				public void run() {
					if (visitorInfo.homeImageUrl != null) {
						ImageDiskCache cache = ImageDiskCache.getInstance(application);
						if (cache.getDrawable(visitorInfo.homeImageUrl, 0, 0, false) == null) {
							HttpImageLoader.getInstance(application);
							HttpImageLoader.downloadToCache(visitorInfo.homeImageUrl);
						}
					}
				}
			}).start();
		}
	}

	/**
	 * Fields are filled in order. A missing required key (email, user_id, main_blog_id, blogs)
	 * throws at that point; the catch logs it, and the fields after it keep their values from the
	 * previous run.
	 */
	public static void initVisitorInfo(String userInfo){
		visitorInfo.userInfoJson=userInfo;
		final String tag = "VisitorInfo";
		try {
			long time=initFirstLoginTime();
			JSONObject jOb=new JSONObject(userInfo);
			// Optional keys are read only when present; an absent count keeps its previous value.
			if (jOb.has("newfriendcount")) {
				int newfriendcount = jOb.getInt("newfriendcount");
				setNewFriendCount(newfriendcount);
			}
			
			if (jOb.has("newFollowingUAppCount")) {
				int newFollowingUAppCount = jOb.getInt("newFollowingUAppCount");
				visitorInfo.newFollowingUAppCount = newFollowingUAppCount;
			}
			
			setEmail(jOb.getString("email"));
			
			setUserId(jOb.getString("user_id"));
			
			final String mainBlogId = jOb.getString("main_blog_id");
			
			setMainBlogId(mainBlogId);
			
			// 最后一次登录的账号和当前账号不一致时清空数据库中的数据
			String key = "lastLoginUserId";
			HtmlBlogPrefs prefs = new HtmlBlogPrefs(QuarorixApplication.getInstance());
			String lastLoginUserId=prefs.getString2(key);
			boolean needClear;
			// An empty or literal "null" stored value counts as a new account. Otherwise the
			// stored main blog id is compared with the one just received. On a mismatch the new id
			// is stored and both AccountDb tables are cleared before the new data is used.
			if(TextUtils.isEmpty(lastLoginUserId)||"null".equals(lastLoginUserId.trim())) {
				needClear = true;
			}else{
				needClear = !lastLoginUserId.equals(mainBlogId);
			}
			if(needClear){
				prefs.putString(key, mainBlogId);
				AccountDb.deleteResponseRows(QuarorixApplication.getInstance());
				AccountDb.deleteAllItems(QuarorixApplication.getInstance());
			}
			
			Gson gson=new Gson();
			// Each account entry carries a BlogInfo and a role; the role is copied onto the
			// BlogInfo below.
			UserBlogAccount[] arr = gson.fromJson(jOb.getString("blogs"),UserBlogAccount[].class);

			Map<String, ArchiveSetting> map = new HashMap<String, ArchiveSetting>();
			// When absent, an empty map is stored rather than null.
			if (jOb.has("archiveSettings")) {
				map = gson.fromJson(jOb.getString("archiveSettings"),
						new TypeToken<Map<String, ArchiveSetting>>() {
						}.getType());
			}
			setArchiveSettingMap(map);

			if (arr != null && arr.length > 0) {
				BlogInfo[] blogInfos=new BlogInfo[arr.length];		
				for (int j = 0; j < arr.length; j++) {
					UserBlogAccount tempBlogInfo=arr[j];
					
					blogInfos[j]=tempBlogInfo.getBlogInfo();
					if(blogInfos[j] != null){
						blogInfos[j].setRole(tempBlogInfo.getRole());
					}
					
					if(blogInfos[j] != null && visitorInfo.mainBlogId != null && visitorInfo.mainBlogId.equals(blogInfos[j].getBlogId())){
						// A clone, so mainBlogInfo is a separate object from the list entry; if no
						// entry matches, mainBlogInfo keeps its previous value.
						visitorInfo.mainBlogInfo = (BlogInfo) blogInfos[j].clone();	
					}
				}

				// An account without blog info is left out, so no entry of the list is null.
				int count = 0;
				// Compaction in place: [a, null, c] becomes [a, c, c] with count 2, then the copy
				// keeps [a, c]. When arr is null or empty, blogInfos keeps its previous value.
				for (BlogInfo info : blogInfos) {
					if (info != null) {
						blogInfos[count++] = info;
					}
				}
				setBlogInfos(Arrays.copyOf(blogInfos, count));

			}
			
			// Set to null when absent, so an earlier tag id does not carry over.
			if (jOb.has("recomWatermarkTagId")) {
				visitorInfo.recomWatermarkTagId = jOb.getString("recomWatermarkTagId");
			} else {
				visitorInfo.recomWatermarkTagId = null;
			}

			List<ActivityTag> list = null;
			if(jOb.has("watermarkActivities")){
				
				list = gson.fromJson(jOb.getString("watermarkActivities"), new TypeToken<List<ActivityTag>>() {}.getType());
			}
			
			// A null list here leaves the watermark list null and the map empty.
			initWatermarkInfo(list);
			
			visitorInfo.appIndexActActive = false;
			if(jOb.has("appIndexActActive")){
				visitorInfo.appIndexActActive=jOb.getBoolean("appIndexActActive");
			}
			
			if(jOb.has("ak_aos")){
				visitorInfo.setBaiduSearchKey(jOb.getString("ak_aos"));
			}
			
			String url=null;
			if(jOb.has("homeimageurl")){
				url=jOb.getString("homeimageurl");
				// The url survives only when the home activity is active; initHomeImageUrlInfo
				// runs either way to update the stored preferences.
				if (!visitorInfo.appIndexActActive) {
					url=null;
				}
			}
			
			initHomeImageUrlInfo(url);

		} catch (JSONException e) {
			Log.e(tag, "initVisitorInfo error", e);
		}
	}
	
	

	public static void main(String[] args) {		
	}
	
}
