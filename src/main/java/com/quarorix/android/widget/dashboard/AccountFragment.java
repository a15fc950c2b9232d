package com.quarorix.android.widget.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.activity.AllMessageActivity;
import com.quarorix.android.activity.BlogSettingActivity;
import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.entity.BlogInfo;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.posttype.PostRefresher;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.ActivityHostFragment;
import com.quarorix.android.widget.ui.ActionDialog;
import com.quarorix.android.widget.ui.BlogSpinnerPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前用户账号的Tab栏
 *
 */
public class AccountFragment extends BlogHomeFragment implements PostRefresher {
	
	/**
	 * Saved-state key names shared as public constants.
	 */
	public static final String STATE_SAVING = "saving";
	public static final String STATE_CHECKED = "checked";
	
	BlogSpinnerPopup blogPopup;
	ImageView arrowView;
	LinearLayout blogSpinner;
	int selectedBlogIndex;
	boolean isMainBlog;
	private TextView noticeTip;
	private Handler handler;
	
	private void initViews(View mainView) {
		
		View noticeTipLayout = mainView.findViewById(R.id.notice_tip_layout);
		if (noticeTipLayout != null) {
			Intent intent = new Intent(getActivity(), AllMessageActivity.class);
			noticeTipLayout.setOnClickListener(new IntentClickListener(this, intent));
			
			noticeTip = (TextView) mainView.findViewById(R.id.account_notice_tip);
		}
		
		View spinnerPopupCover = mainView.findViewById(R.id.spinner_popup_cover);
		// The popup is built once, on the application instance rather than the activity, so it
		// survives view recreation and is reused on later calls.
		if (blogPopup == null) {
			blogPopup = new BlogSpinnerPopup(QuarorixApplication.getInstance(), VisitorInfo.getBlogInfos(), true);
			blogPopup.setOnItemClickListener(new BlogSwitchListener(this));
			blogPopup.setListener(new ToggleArrowPanelListener(this, spinnerPopupCover));
			
			// Preselects the main blog. If the list is null or no id matches, selectedBlogIndex
			// keeps its value, which is 0 on first use.
			BlogInfo[] blogInfos = VisitorInfo.getBlogInfos();
			if (blogInfos != null) {
				for (int i=0; i<blogInfos.length; i++) {
					if (blogInfos[i].getBlogId().equals(VisitorInfo.getMainBlogId())) {
						selectedBlogIndex = i;
						break;
					}
				}
			}
			blogPopup.selectItem(selectedBlogIndex);
		}
		
		LinearLayout nbar = (LinearLayout) mainView.findViewById(R.id.popup_nav_bar);
		blogSpinner = (LinearLayout) mainView.findViewById(R.id.blog_spinner);		
		// The layout must contain blog_spinner, otherwise this line throws a NullPointerException.
		arrowView = (ImageView) blogSpinner.findViewById(R.id.manage_head_arrow);
		blogSpinner.setOnClickListener(new MenuToggleListener(this, nbar));
	}
	
	/*
	 * 刷新blog切换
	 */
	final void refreshBlogSpinner() {
		// Posts to the UI thread so background callers can refresh the popup. The fragment must be
		// attached, because getActivity() is dereferenced.
		getActivity().runOnUiThread(new UpdateBlogsRunnable(this));
	}
	
	/**
	 * Shows the unread count, or clears and hides the badge when the count is zero or negative.
	 * Does nothing if the layout has no notice tip.
	 */
	private void updateNoticeTip() {
		int newMsgCount = VisitorInfo.getNewMsgCount();
		if (noticeTip != null) {
			if (newMsgCount > 0) {
				noticeTip.setText(newMsgCount + "");
				noticeTip.setVisibility(View.VISIBLE);
			} else {
				noticeTip.setText("");
				noticeTip.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected final View inflateLayout(LayoutInflater inflater) {
		return inflater.inflate(R.layout.account, null);
	}
	
	@Override
	public final View createView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The base class inflates through the inflateLayout override, so this is R.layout.account.
		View view = super.createView(inflater, container, savedInstanceState);
		
		View noticeTipLayout = view.findViewById(R.id.notice_tip_layout);
		if (noticeTipLayout != null) {
			Intent intent = new Intent(getActivity(), AllMessageActivity.class);
			noticeTipLayout.setOnClickListener(new IntentClickListener(this, intent));
			
			noticeTip = (TextView) view.findViewById(R.id.account_notice_tip);
		}
		
		View spinnerPopupCover = view.findViewById(R.id.spinner_popup_cover);
		if (blogPopup == null) {
			blogPopup = new BlogSpinnerPopup(QuarorixApplication.getInstance(), VisitorInfo.getBlogInfos(), true);
			blogPopup.setOnItemClickListener(new BlogSwitchListener(this));
			blogPopup.setListener(new ToggleArrowPanelListener(this, spinnerPopupCover));
			
			BlogInfo[] blogInfos = VisitorInfo.getBlogInfos();
			if (blogInfos != null) {
				for (int i=0; i<blogInfos.length; i++) {
					if (blogInfos[i].getBlogId().equals(VisitorInfo.getMainBlogId())) {
						selectedBlogIndex = i;
						break;
					}
				}
			}
			blogPopup.selectItem(selectedBlogIndex);
		}
		
		LinearLayout nbar = (LinearLayout) view.findViewById(R.id.popup_nav_bar);
		blogSpinner = (LinearLayout) view.findViewById(R.id.blog_spinner);		
		arrowView = (ImageView) blogSpinner.findViewById(R.id.manage_head_arrow);
		blogSpinner.setOnClickListener(new MenuToggleListener(this, nbar));
		
		updateNoticeTip();
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The handler is created on the main thread here. initPrevPage posts to it, so it must not
		// run before this point.
		handler = new Handler();
		
		TextView nTitle = (TextView) getActivity().findViewById(R.id.back_nav_title);
		nTitle.setText("QUARORIX");
		refreshBlogSpinner();
	}
	
	@Override
	protected final void isShowAnimating() {
		// Uses the blogDomain extra when present and also reads selIndex, defaulting to 0.
		// Otherwise it builds the main blog's domain, for example "abc" becomes "abc.quarorix.com".
		Intent intent = getActivity().getIntent();
		if (intent == null || TextUtils.isEmpty(intent.getStringExtra("blogDomain"))) {
			blogDomain = VisitorInfo.getMainBlogInfo().getBlogName()+ ".quarorix.com";
		} else {
			blogDomain = intent.getStringExtra("blogDomain");
			selectedBlogIndex = intent.getIntExtra("selIndex", 0);
		}	
		initialized = true;
	}
	
	@Override
	protected final void buildMenu(ActionDialog dialog) {
		dialog.addItem("系统设置", new SettingsMenuListener(this, dialog));
		// The settings item is added before the base menu items.
		super.buildMenu(dialog);
	}
	
	@Override
	protected final void isHideAnimating() {
		// Drops the blog whose name equals blogDomain without its suffix. For example,
		// "abc.quarorix.com" removes blog "abc".
		List<BlogInfo> l = new ArrayList<BlogInfo>();
		for (BlogInfo info : VisitorInfo.getBlogInfos()) {
			String replacedBlogDomain = blogDomain.replace(".quarorix.com", "");
			if (!info.getBlogName().equals(replacedBlogDomain)) {
				l.add(info);
			}
		}	
		VisitorInfo.setBlogInfos(l.toArray(new BlogInfo[l.size()]));
		
		// This only posts the popup update, so the statements below may run before it.
		refreshBlogSpinner();
		
		// With one blog left, switch to it: reset the index, clear blogId, recompute blogDomain,
		// then reload everything.
		if (l.size() == 1) {
			selectedBlogIndex = 0;
			blogPopup.selectItem(selectedBlogIndex);
			hideShare = false;
			blogId = null;
			isShowAnimating();
			loadPosts(true, true);
		}
	}
	
	/**
	 * Back is taken by this page while its list menu shows.
	 */
	public final boolean canGoBack() {
		return isMenuShowing();
	}

	public final void startLoader() {
		// Dismisses the blog popup only if it exists and is showing.
		if (blogPopup != null && blogPopup.isShowing()) {
			blogPopup.dismiss();
		}
	}
	
	@Override
	public final void initPrevPage() {
		// listView is null until createView has run.
		if (listView != null) {
			handler.post(new RefreshRunnable4(this));
		}
	}
	
	/**
	 * 更新消息提示，并启动后台线程
	 */
	public final void reloadAll() {
		updateNoticeTip();
		// The notice badge updates synchronously, and the remaining work runs on a new thread.
		new Thread(new ActivityRunnable(this)).start();
	}
	
	/**
	 * 通知消息有变化，要更新提示标签
	 */
	public final void refreshNotice() {
		updateNoticeTip();
	}
	
	public final void refreshOnTabClick() {
		int tabIndex = 0;
		// Before the adapter exists, the tab counts as 0 and logs the posts event.
		if (adapter != null) {
			tabIndex = ((ActivityHostFragment) adapter).getTabIndex();
		}
		if (tabIndex == 0) {
			ActivityUtils.trackEventSimple("账号页文章浏览");
		} else if (tabIndex == 1) {
			ActivityUtils.trackEventSimple("账号页喜欢浏览");
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Only results whose "from" extra matches BlogSettingActivity's simple name refresh
			// the page, at the blog's domain as saved there; the comparison ignores case.
			if (BlogSettingActivity.class.getSimpleName().equalsIgnoreCase(data.getStringExtra("from"))) {
				blogDomain = data.getStringExtra("blogDomain");
				initPrevPage();
			}
		}
    }
}
