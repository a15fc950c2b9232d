/*
 * Shows a page in an embedded WebViewEx with back, forward, refresh and close buttons. onCreate
 * reads the "url" extra, registers two broadcast receivers and wires the four buttons. It then
 * configures the WebView's JavaScript, zoom, cache and storage settings, installs the view and
 * chrome clients, and starts a LoadIndexRunnable on its own thread. Back presses walk the WebView
 * history before leaving with RESULT_OK. onPause and onResume forward to the WebView's methods of
 * the same name by reflection, and onDestroy clears the cache and unregisters the receivers that
 * onCreate registered.
 */
package com.quarorix.android.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ZoomButtonsController;

import com.quarorix.android.R;
import com.quarorix.android.util.ApiClient;
import com.quarorix.android.util.WebViewUtils;
import com.quarorix.android.widget.webview.WebViewEx;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class QuarorixBrowerActivity extends BaseActivity{

	private static final String TAG = "QuarorixBrowerActivity";
	/**
	 * created only when onCreate finds the WebView; onDestroy calls saveBlogEncrValue on it only
	 * if it exists
	 */
	WebViewUtils webViewUtils;
	/**
	 * stays null when the layout lacks the view, so onBackPressed, onDestroy and
	 * invokeWebViewMethod check it for null before use
	 */
	WebViewEx webView = null;
	private View loadingLayout;
	/**
	 * read once when the activity is constructed and compared against HONEYCOMB to choose the
	 * zoom-control path
	 */
	private int sdkVersion = Build.VERSION.SDK_INT;
  private Button backButton;
  private Button forwardButton;

	/**
	 * set from the "url" extra in onCreate before the loader thread starts; it is null when the
	 * extra is absent
	 */
	public String url;	
  /**
   * moves back through the page history while there is one; only on the first page does it set
   * RESULT_OK and let the default back handling finish the activity
   */
  public void onBackPressed() {
    if ((this.webView != null) && 
      (this.webView.canGoBack())) {
    	this.webView.goBack();
    }else{
    	setResult(RESULT_OK);
		super.onBackPressed();
    }
  }
  /**
   * the receivers are held in fields rather than created inside onCreate, so onDestroy can
   * unregister the same instances that were registered
   */
  IntentFilter xiamiFilter = new IntentFilter("com.quarorix.android.service.xiami.QuarorixXiamiService");
  IntentFilter songReadyFilter = new IntentFilter("com.quarorix.android.service.xiami.songready");
  private BroadcastReceiver xiamiReceiver = new PlayStopReceiver(this);
  private BroadcastReceiver songReadyReceiver = new PlayStartReceiver(this);
  @TargetApi(Build.VERSION_CODES.GINGERBREAD)
@Override
  protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.quarorixbrower);
	  loadingLayout = findViewById(R.id.loading_layout);
	  Intent intent = getIntent();
	  this.url = intent.getStringExtra("url");
    // registration happens before the WebView lookup, so both receivers are registered even when
    // the WebView is missing, which matches onDestroy unregistering them in either case
    registerReceiver(this.xiamiReceiver, this.xiamiFilter);
    registerReceiver(this.songReadyReceiver, this.songReadyFilter);
    backButton = (Button)findViewById(R.id.btn_brower_back);
    forwardButton = (Button)findViewById(R.id.btn_brower_forward);
    Button refreshButton = (Button)findViewById(R.id.btn_brower_refresh);
    Button closeButton = (Button)findViewById(R.id.btn_brower_close);
    // each listener is built with this activity, so its click can act on this screen's WebView and
    // result
    backButton.setOnClickListener(new PrevPageClickListener(this));
    forwardButton.setOnClickListener(new NextPageClickListener(this));
    refreshButton.setOnClickListener(new ReloadPageClickListener(this));
    closeButton.setOnClickListener(new FinishWithResultClickListener(this));
    webView = ((WebViewEx)findViewById(R.id.quarorixBrowerWView));
    if (webView != null) {
      webViewUtils = new WebViewUtils(this,webView,loadingLayout);
      webView.setScrollbarFadingEnabled(true);
      webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
      WebSettings settings = webView.getSettings();
      settings.setJavaScriptEnabled(true);
      settings.setAllowFileAccess(true);
      // runs after setAllowFileAccess(true), so file URLs can still be loaded while the
      // file-origin access setters are turned off where the SDK has them
      restrictFileUrlAccess(settings);
      settings.setJavaScriptCanOpenWindowsAutomatically(true);
      // the user agent comes from ApiClient, so pages see the same agent string that ApiClient
      // returns
      settings.setUserAgentString(ApiClient.getUserAgent());
      if(webView!=null){
  	    WebSettings webSettings = webView.getSettings();  
  	    webSettings.setSupportZoom(true);   //是否可以缩放  
  	    webSettings.setBuiltInZoomControls(true); //设置是否出现缩放工具  
  	    try{  
  	        // before HONEYCOMB there is no setDisplayZoomControls, so the WebView's private
  	        // mZoomButtonsController field is replaced with a controller whose zoom controls are
  	        // already GONE; built-in zoom stays enabled while the buttons stay hidden
  	        if(sdkVersion < Build.VERSION_CODES.HONEYCOMB){  
  		        Field mZoomButtonsController;  
  		        mZoomButtonsController = WebView.class.getDeclaredField("mZoomButtonsController");  
  		        mZoomButtonsController.setAccessible(true);  
  		        ZoomButtonsController mZoomButtonsControllerIntance = new ZoomButtonsController(webView);  
  		        mZoomButtonsControllerIntance.getZoomControls().setVisibility(View.GONE);  
  		        // the set call has its own catch, so a failed assignment is printed while a
  		        // missing field is left to the outer catch
  		        try {
					mZoomButtonsController.set(webView, mZoomButtonsControllerIntance);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
  		        
  	        }else{  
  		        // these setters are looked up by reflection since older SDKs lack them
  		        Method setDisplayZoomControls;  
  		        setDisplayZoomControls = webSettings.getClass().getMethod("setDisplayZoomControls", new Class[]{boolean.class}); 
  		        setDisplayZoomControls.invoke(webSettings, false);  
  		        Method setEnableSmoothTransition = webSettings.getClass().getMethod("setEnableSmoothTransition", new Class[]{boolean.class});  
  		        setEnableSmoothTransition.invoke(webSettings, true);  
  	        }  
  	      }catch(Exception e){  
  	        e.printStackTrace();  
  	      }  
      }
      webView.getSettings().setPluginState(PluginState.ON);
      settings.setUseWideViewPort(true);
      settings.setLoadWithOverviewMode(true);
      settings.setAppCacheEnabled(true);
      // MODE_PRIVATE keeps the cache directory private to the app.
      settings.setAppCachePath(this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
      settings.setCacheMode(WebSettings.LOAD_DEFAULT);
      // 8388608 bytes is 8 × 1024 × 1024, an 8 MiB cap for the app cache kept in the private
      // "cache" directory
      settings.setAppCacheMaxSize(8388608L);
      settings.setDatabaseEnabled(true);
      // the database files get their own private directory, separate from the app cache directory
      settings.setDatabasePath(this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
      settings.setDomStorageEnabled(true);
      webView.setWebViewClient(new BrowserWebViewClient(this,webView));
      webView.setWebChromeClient(new BrowserChromeClient(this,webView));
      // the WebView takes focus right away, so touch and key input go to the page
      webView.requestFocusFromTouch();
      // the runnable runs on a separate thread, not the UI thread; url is already set at this
      // point
      new Thread(new LoadIndexRunnable(this)).start();
      Window window = getWindow();
      // FLAG_NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it, and
      // clearing FLAG_DIM_BEHIND keeps those windows undimmed
      window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
      window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
  }

  protected void onStart() {
    super.onStart();
  }

  /**
   * Skips the WebView cleanup when onCreate did not find the WebView; the receivers are always
   * unregistered.
   */
  protected void onDestroy() {
    // super.onDestroy runs first and the cleanup follows; the receiver fields are set by their
    // initializers, so both null checks pass
    super.onDestroy();
	  if (webViewUtils != null) {
	    // saveBlogEncrValue is called before the cache is cleared
	    webViewUtils.saveBlogEncrValue();
	  }
	  if (webView != null) {
	    // false clears the cached resources but keeps the disk files
	    webView.clearCache(false);
	  }
    if (this.xiamiReceiver != null) {
      unregisterReceiver(this.xiamiReceiver);
    }
    if (this.songReadyReceiver != null) {
      unregisterReceiver(this.songReadyReceiver);
    }
  }

  // calls a no-argument WebView method by name, ignoring failures
  private void invokeWebViewMethod(String methodName)
  {
    if (webView != null) {
      try
      {
        // getMethod finds only public methods, inherited ones included; when the SDK lacks the
        // named method the call is skipped
        Method method = WebView.class.getMethod(methodName, new Class[0]);
        method.invoke(webView, new Object[0]);
      }
      catch (NoSuchMethodException e)
      {
        new StringBuilder("No such method: ").append(methodName).toString();
        e.toString();
      }
      catch (IllegalAccessException e)
      {
        new StringBuilder("Illegal Access: ").append(methodName).toString();
        e.toString();
      }
      catch (InvocationTargetException e)
      {
        new StringBuilder("Invocation Target Exception: ").append(methodName).toString();
        e.toString();
      }
    }
  }

  // keeps pages loaded from file URLs from reading other files or other origins;
  // these setters are looked up by reflection since older SDKs lack them
  private static void restrictFileUrlAccess(WebSettings webSettings)
  {
    try
    {
      // both setters get false; if the first lookup fails, the exception also skips the second,
      // and both settings keep the WebView defaults
      webSettings.getClass().getMethod("setAllowFileAccessFromFileURLs", new Class[]{boolean.class}).invoke(webSettings, false);
      webSettings.getClass().getMethod("setAllowUniversalAccessFromFileURLs", new Class[]{boolean.class}).invoke(webSettings, false);
    }
    catch (Exception e)
    {
    }
  }

  protected void onPause() {
    super.onPause();
    invokeWebViewMethod("onPause");
  }

  protected void onResume() {
    super.onResume();
    invokeWebViewMethod("onResume");
  }

  /**
   * Handles each button on its own. true gives the normal selector background and makes the button
   * clickable, while false swaps in the unclickable drawable and stops clicks. For example, (true,
   * false) enables back and disables forward. Both buttons are assigned in onCreate, so this must
   * not run before onCreate has done so.
   */
  public final void updateNavButtons(boolean canGoBack, boolean canGoForward)
  {
    if (canGoBack)
    {
      this.backButton.setBackgroundResource(R.drawable.brower_back_btn_selector);
      this.backButton.setClickable(true);
    }
    else
    {
      this.backButton.setBackgroundResource(R.drawable.brower_back_unclickable);
      this.backButton.setClickable(false);
    }
    if (canGoForward)
    {
      this.forwardButton.setBackgroundResource(R.drawable.brower_forward_btn_selector);
      this.forwardButton.setClickable(true);
    }
    else
    {
      this.forwardButton.setBackgroundResource(R.drawable.brower_forward_unclickable);
      this.forwardButton.setClickable(false);
    }
  }
  
  
  @SuppressWarnings("unused")
  private void initPrevPage(){
    backButton = (Button)findViewById(R.id.btn_brower_back);
    forwardButton = (Button)findViewById(R.id.btn_brower_forward);
    Button refreshButton = (Button)findViewById(R.id.btn_brower_refresh);
    Button closeButton = (Button)findViewById(R.id.btn_brower_close);
    backButton.setOnClickListener(new PrevPageClickListener(this));
    forwardButton.setOnClickListener(new NextPageClickListener(this));
    refreshButton.setOnClickListener(new ReloadPageClickListener(this));
    closeButton.setOnClickListener(new FinishWithResultClickListener(this));
  }
  
  @SuppressWarnings("unused")
  private void clearPrevPage(){
	  if(webView!=null){
		    WebSettings webSettings = webView.getSettings();  
		    webSettings.setSupportZoom(true);   //是否可以缩放  
		    webSettings.setBuiltInZoomControls(true); //设置是否出现缩放工具  
		    try{  
		        if(sdkVersion < Build.VERSION_CODES.HONEYCOMB){  
			        Field mZoomButtonsController;  
			        mZoomButtonsController = webView.getClass().getDeclaredField("mZoomButtonsController");  
			        mZoomButtonsController.setAccessible(true);  
			        ZoomButtonsController mZoomButtonsControllerIntance = new ZoomButtonsController(webView);  
			        mZoomButtonsControllerIntance.getZoomControls().setVisibility(View.GONE);  
			        try {
						mZoomButtonsController.set(webView, mZoomButtonsControllerIntance);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
			        
		        }else{  
			        Method setDisplayZoomControls;  
			        setDisplayZoomControls = webSettings.getClass().getMethod("setDisplayZoomControls", new Class[]{boolean.class}); 
			        setDisplayZoomControls.invoke(webSettings, false);  
			        Method setEnableSmoothTransition = webSettings.getClass().getMethod("setEnableSmoothTransition", new Class[]{boolean.class});  
			        setEnableSmoothTransition.invoke(webSettings, true);  
		        }  
		      }catch(Exception e){  
		        e.printStackTrace();  
		      }  
	  }
  }
  
  @SuppressWarnings("unused")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
private void clearAnimations(){
	 webView.getSettings().setPluginState(PluginState.ON);
  }
  
  @SuppressWarnings("unused")
@SuppressLint("SetJavaScriptEnabled")
  @TargetApi(Build.VERSION_CODES.GINGERBREAD)
private void markResumePending(){
	  webView = ((WebViewEx)findViewById(R.id.quarorixBrowerWView));
	  if (webView != null) {
	      webViewUtils = new WebViewUtils(this,webView,loadingLayout);
	      webView.setScrollbarFadingEnabled(true);
	      webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	      WebSettings settings = webView.getSettings();
	      settings.setJavaScriptEnabled(true);
	      settings.setAllowFileAccess(true);
	      restrictFileUrlAccess(settings);
	      settings.setJavaScriptCanOpenWindowsAutomatically(true);
	      settings.setUserAgentString(ApiClient.getUserAgent());
	      if(webView!=null){
	  	    WebSettings webSettings = webView.getSettings();  
	  	    webSettings.setSupportZoom(true);   //是否可以缩放  
	  	    webSettings.setBuiltInZoomControls(true); //设置是否出现缩放工具  
	  	    try{  
	  	        if(sdkVersion < Build.VERSION_CODES.HONEYCOMB){  
	  		        Field mZoomButtonsController;  
	  		        mZoomButtonsController = webView.getClass().getDeclaredField("mZoomButtonsController");  
	  		        mZoomButtonsController.setAccessible(true);  
	  		        ZoomButtonsController mZoomButtonsControllerIntance = new ZoomButtonsController(webView);  
	  		        mZoomButtonsControllerIntance.getZoomControls().setVisibility(View.GONE);  
	  		        try {
						mZoomButtonsController.set(webView, mZoomButtonsControllerIntance);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
	  		        
	  	        }else{  
	  		        Method setDisplayZoomControls;  
	  		        setDisplayZoomControls = webSettings.getClass().getMethod("setDisplayZoomControls", new Class[]{boolean.class}); 
	  		        setDisplayZoomControls.invoke(webSettings, false);  
	  		        Method setEnableSmoothTransition = webSettings.getClass().getMethod("setEnableSmoothTransition", new Class[]{boolean.class});  
	  		        setEnableSmoothTransition.invoke(webSettings, true);  
	  	        }  
	  	      }catch(Exception e){  
	  	        e.printStackTrace();  
	  	      }  
	      }
	      webView.getSettings().setPluginState(PluginState.ON);
	      settings.setUseWideViewPort(true);
	      settings.setLoadWithOverviewMode(true);
	      settings.setAppCacheEnabled(true);
	      settings.setAppCachePath(this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
	      settings.setCacheMode(WebSettings.LOAD_DEFAULT);
	      settings.setAppCacheMaxSize(8388608L);
	      settings.setDatabaseEnabled(true);
	      settings.setDatabasePath(this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
	      settings.setDomStorageEnabled(true);
	      webView.setWebViewClient(new BrowserWebViewClient(this,webView));
	      webView.setWebChromeClient(new BrowserChromeClient(this,webView));
	      webView.requestFocusFromTouch();
	      new Thread(new LoadIndexRunnable(this)).start();
	      Window window = getWindow();
	      window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
	      window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	    }
  }
  
  
}
