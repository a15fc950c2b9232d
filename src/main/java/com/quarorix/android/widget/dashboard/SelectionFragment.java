/*
 * Shows one selection with its list, share buttons, previous-selection banner and promotion
 * footer. onCreateView builds the views and attaches this package's listeners; onActivityCreated
 * then reads id, seq and type from the activity's Intent, picks the adapter by type, may post
 * PushDialogRunnable and starts a SelectionLoader. fillShareParams copies the selection into
 * params, which go to the share views and are updated by SelectionImageCallback.
 */
package com.quarorix.android.widget.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.entity.Selection;
import com.quarorix.android.entity.SelectionBlog;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.ImageLoader;
import com.quarorix.android.widget.SelectionAdapter;
import com.quarorix.android.widget.SelectionListAdapter;
import com.quarorix.android.widget.pull2refresh.PullToRefreshListView;
import com.quarorix.android.widget.ui.ActionDialog;

import java.util.HashMap;
import java.util.Map;

public class SelectionFragment extends BaseDashboardFragment {
    private final String logTag = "SelectionFragment";
	/**
	 * The seq extra; also returned by getSelectionId and sent with the share params.
	 */
	String sequence;
	View shareButton;
	/**
	 * Created on the first share-button tap and reused after that.
	 */
	private ActionDialog shareDialog = null;
	TextView loginView;
	ImageLoader imageManager;
	/**
	 * The type extra, default 1: 1 uses SelectionAdapter and any other value SelectionListAdapter;
	 * 0 also allows the login prompt.
	 */
	int type;
	LinearLayout shareHolder;
	View loadingView;
	View preSelectionLayout;
	View advLayout;
	View footerView;
	/**
	 * The id extra, used in the share link.
	 */
	String selectionId;
	/**
	 * Holds the push-dialog flag and the clicked-promotion ids; created in onActivityCreated, so
	 * it is null before then.
	 */
	HtmlBlogPrefs preferences;
	/**
	 * Null until assigned; fillShareParams does nothing while it is null.
	 */
	Selection selection = null;
	/**
	 * Share parameters filled by fillShareParams; SelectionImageCallback later replaces weiboImg.
	 */
	Map<String, String> params = new HashMap<String, String>();

	public final int getType() {
		return this.type;
	}

	/**
	 * Returns the seq extra, not the id extra.
	 */
	public final String getSelectionId() {
		return this.sequence;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.preferences = new HtmlBlogPrefs(getActivity());
		this.imageManager = ImageLoader.getInstance(getActivity());

		Intent intent = getActivity().getIntent();
		this.selectionId = intent.getStringExtra("id");
		this.sequence = intent.getStringExtra("seq");
		this.type = intent.getIntExtra("type", 1);
		ActivityUtils.trackEventWithValue("专题浏览", this.sequence);
		// The type-specific events fire only when seq is present; type 0 sends the first, other
		// types the second.
		if (!TextUtils.isEmpty(this.sequence)) {
			if (this.type == 0) {
				ActivityUtils.trackEventNoSession("内容专题浏览");
			} else {
				ActivityUtils.trackEventNoSession("达人专题浏览");
			}
		}

		ActivityUtils.showBackNavBar(getActivity(), "LOFTER专题", null, null,
				new SelectionBackClickListener(this));

		if (this.type == 1) {
			this.adapter = new SelectionAdapter(this);
		} else {
			this.adapter = new SelectionListAdapter(this);
		}
		this.adapter.enableTopMargin();
		// The login prompt appears only for type 0 when the visitor has no auth token.
		if ((this.type == 0)
				&& (TextUtils.isEmpty(VisitorInfo.getXauthToken()))) {
			this.loginView.setVisibility(View.VISIBLE);
		}
		this.listView.setAdapter((ListAdapter) this.adapter);
		String userId = VisitorInfo.getUserId();
		if (!TextUtils.isEmpty(userId)) {
			// The key joins this prefix with the user id, so each user is asked once; an empty or
			// missing value means not yet answered.
			String prefixKey = "zhuanti_colsed_prefix_key";
			String key = prefixKey + userId;
			String closed = this.preferences.getStringOrDefault(key, null);
			if (TextUtils.isEmpty(closed)) {
				// Posting defers the dialog until the UI thread is free, after this setup
				// finishes.
				this.loginView.post(new PushDialogRunnable(this, key));
			}
		}
		new SelectionLoader(this, (byte) 0).execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When opened from inside the app (from = inner) the selection1 layout is used and its
		// back label is kept; otherwise the label is replaced.
		boolean useInnerLayout = "inner".equals(getActivity().getIntent()
				.getStringExtra("from"));
		View dashboardView = inflater.inflate(
                useInnerLayout ? R.layout.selection1 : R.layout.selection, null);

		loadingView = dashboardView.findViewById(R.id.loadingView);
		this.shareButton = dashboardView.findViewById(R.id.img_share);
		this.shareButton.setVisibility(View.VISIBLE);
		this.shareButton.setEnabled(false);
		this.shareButton.setOnClickListener(new SelectionShareClickListener(this));
		dashboardView.findViewById(R.id.dashboard).setBackgroundResource(0);
		this.listView = ((PullToRefreshListView) dashboardView
				.findViewById(R.id.card_listview));
		if (!useInnerLayout) {
			((TextView) dashboardView.findViewById(R.id.back_icon))
					.setText("关 闭");
		}
		this.footerView = inflater.inflate(R.layout.selection_foot, null);
		this.shareHolder = ((LinearLayout) this.footerView
				.findViewById(R.id.zhuanti_share_holder));
		// On first creation selection is still null, so fillShareParams leaves params unchanged
		// when these share icons are built.
		View shareServerIcon = createShareView(new ActionDialog(
                QuarorixApplication.getInstance()));
		this.shareHolder.addView(shareServerIcon);

		this.preSelectionLayout = this.footerView
				.findViewById(R.id.pre_selection_layout);
		View previousSelectionView = this.preSelectionLayout
				.findViewById(R.id.selection_view);
		int dashboardWidth = QuarorixApplication.getInstance().getContentWidth();
		// The previous-selection banner is 2/5 of the content width, e.g. 240 for a width of 600.
		int selectionViewHeight = (int)(dashboardWidth * 2.0D / 5.0D);
		previousSelectionView.getLayoutParams().height = selectionViewHeight;
		previousSelectionView.setOnClickListener(new SelectionPrevClickListener(this));
		this.advLayout = this.footerView.findViewById(R.id.adv_layout);
		View advImageView = this.advLayout.findViewById(R.id.adv_img);
		// The promotion image keeps a 300:88 ratio: width 600 gives 600 * 88 / 300 = 176, with
		// integer division truncating.
		int advHeight = dashboardWidth * 88 / 300;
		advImageView.getLayoutParams().height = advHeight;
		advImageView.setOnClickListener(new SelectionAdClickListener(this));
		this.listView.getRefreshableView().addFooterView(this.footerView);
		this.loginView = ((TextView) this.listView
				.findViewById(R.id.selection_login_view));
		this.loginView.setOnClickListener(new SelectionTagClickListener(this));
		this.listView.getRefreshableView().setEmptyView(new View(QuarorixApplication
				.getInstance()));
		this.listView.setOnScrollListener(new SelectionScrollListener(this));
		this.listView.setRefreshCallback(new SelectionRefreshListener(this));

        return dashboardView;
	}

    private View createShareView(ActionDialog dialog) {
        // Refreshes params before handing them to the share view builder.
        fillShareParams();
        return ActivityUtils.createShareSiteView(getActivity(), dialog, params,
                null, 8);
    }

	final void fillShareParams() {
		String shareUrl;
		if (this.selection != null) {
			shareUrl = null;
			// The weibo image is shared from its local file; if it is not on disk yet it is
			// requested, and SelectionImageCallback resets the path when it arrives.
			if (!TextUtils.isEmpty(this.selection.weiboShareImg)) {
				String imgUrl = this.selection.weiboShareImg;
				if (!this.imageManager.isDiskCached(imgUrl, 0, 0)) {
					this.imageManager.requestImage(imgUrl, new SelectionImageCallback(this), 0, 0);
				} 
				shareUrl = this.imageManager.getImageFile(this.selection.weiboShareImg, 0, 0).getPath();
			}
			this.params.put("url", "http://www.photo-blog.example/selection?id="
					+ this.selectionId);
			// Stays null when the selection has no weibo share image.
			this.params.put("weiboImg", shareUrl);
			this.params.put("weixinImg", this.selection.topImg);
			// The two dimension keys are added only for type 1.
			if (this.type == 1) {
				this.params.put("defalWidthDip", ""
						+ QuarorixApplication.getInstance().getContentHeight());
				this.params.put("defalHeightDip", 190 + "");
			}
			
			this.params.put("title", this.selection.title);
			this.params.put("desc", this.selection.desc);
			this.params.put("weixinContent", this.selection.weixinShare);
			this.params.put("weiboContent", this.selection.weiboShare);
			this.params.put("seq", this.sequence);
			this.params.put("type", this.type + "");
		}
	}

	/**
	 * Requests the image only when it is not on disk; the callback then stores its path in params.
	 */
	private void cacheImage(String imageUrl) {
		if (!this.imageManager.isDiskCached(imageUrl, 0, 0)) {
			this.imageManager.requestImage(imageUrl, new SelectionImageCallback(this), 0, 0);
		}
	}

	public final void showShareDialog() {
		// fillShareParams runs only when the dialog is first built; later taps reuse it.
		if (this.shareDialog == null) {
			this.shareDialog = new ActionDialog(getActivity());
			createShareView(this.shareDialog);
		}
		this.shareDialog.showActions();
	}

	@Override
	protected final void onFollowChanged(Context context, Intent intent) {
		// Only type 1 uses SelectionAdapter, so the cast below depends on this check.
		if (this.type == 1) {
			long blogId = intent.getLongExtra("blogId", 0L);
			boolean following = intent.getBooleanExtra("following", false);
			// A missing blogId extra reads as 0 and is ignored, as is a blog absent from the
			// adapter's map.
			if (blogId != 0L) {
				SelectionBlog selectionBlog = ((SelectionAdapter) this.adapter)
						.getBlogMap().get(blogId);
				if (selectionBlog != null) {
					selectionBlog.setFollowing(following);
					this.adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
