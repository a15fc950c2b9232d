package com.quarorix.android.posttype;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.activity.PostActivity;
import com.quarorix.android.entity.ResponsedPostSettingInfo;
import com.quarorix.android.listener.TargetActionClickListener;
import com.quarorix.android.listener.TargetViewClickListener;
import com.quarorix.android.util.DialogIds;

public final class CopyrightController
    implements ActivityAttachable {

    /**
     * Shows the marker of the option whose view id matches and hides every other marker, taking
     * cctype from that option's index. An id with no match, such as -1, hides all markers and
     * leaves cctype unchanged. The current cctype is reported to the activity in both cases.
     */
    private void showSelection(int optionId) {
    	int idx = 0;
    	for (; idx < selectedViews.size(); idx++) {
    		if (selectedViews.keyAt(idx) == optionId) {
    			selectedViews.valueAt(idx).setVisibility(View.VISIBLE);
    			cctype = optionIndexes.get(optionId);
    		} else {
    			selectedViews.valueAt(idx).setVisibility(View.GONE);
    		}
    	}
    	Intent resultIntent = new Intent();
    	resultIntent.putExtra("copyright_statement", cctype);
    	activity.onActivityResult(PostActivity.REQUEST_COPYRIGHT, Activity.RESULT_OK, resultIntent);
    }
    
    public final void showDialog() {
        activity.showDialog(DialogIds.copyrightDialogKey);
    }

	private static SparseIntArray iconResources;

	static {
		iconResources = new SparseIntArray();
		iconResources.put(0, R.drawable.no_use_origal);
		iconResources.put(1, R.drawable.sig_no_trade_no_ded);
		iconResources.put(2, R.drawable.sig_no_trade_share);
		iconResources.put(3, R.drawable.sig_no_trade);
		iconResources.put(4, R.drawable.sig_no_ded);
		iconResources.put(5, R.drawable.sig_share);
		iconResources.put(6, R.drawable.sig);
	}
	
    private PostActivity activity;
    private int cctype;
    private SparseArray<View> optionViews;
    private SparseArray<View> selectedViews;
    /**
     * Maps each option view id to its index 0–6. syncSelection searches it by value to find the id
     * for cctype.
     */
    private SparseIntArray optionIndexes;
    private TextView logoView;
    /**
     * Dialog content view. findOptionViews and registerOptions look up children in it, so it must
     * be set before either runs.
     */
    private View root;
    
	private View noUseOriginalView;
	private View noTradeNoDedView;
	private View noTradeShareView;
	private View noTradeView;
	private View noDedView;
	private View shareView;
	private View sigView;
    
    public CopyrightController()
    {
        // The maps start empty and are filled only by registerOptions.
        optionViews = new SparseArray<View>();
        selectedViews = new SparseArray<View>();
        optionIndexes = new SparseIntArray();
    }

	private void setCctype(int cctype)
	{
		this.cctype = cctype;
	}

	private static void setIconResources(SparseIntArray iconResources)
	{
		CopyrightController.iconResources = iconResources;
	}

    private void setActivity(PostActivity postActivity)
    {
        activity = postActivity;
    }     
    
    private void setLogoView(TextView textView)
    {
        logoView = textView;
    }   

	/** Cctype of the edited post, otherwise the one stored for the current blog. */
	private int resolveCctype() {
		Integer value = -1;
		if ((activity.clearResumePending() != null) &&
				(activity.clearResumePending().getCctype() != -100)) {
			value = activity.clearResumePending().getCctype();
		} else {
			activity.loadPostSettingInfo();
			ResponsedPostSettingInfo postSettingInfo = activity.getPostSettingInfo();
			long blogId = Long
				.valueOf(activity.getBlogInfos()[activity.getBlogIndex()]
					.getBlogId()).longValue();
			if (postSettingInfo != null) {
				Object selected = activity.getChosenCctype();
				if (selected != null) {
					value = (Integer) selected;
					postSettingInfo.getResponse().getCctypes().put(String.valueOf(blogId), value);
				} else {
					value = postSettingInfo.getResponse().getCctypes().get(String.valueOf(blogId));
				}
				this.cctype = value == null ? -1 : value;
			}
			if (value == null) {
				value = -1;
			}
		}
		return value;
	}

	/**
	 * The order matters here: the seven views are found before listeners are set on them, and the
	 * maps are filled before syncSelection marks the option that matches cctype.
	 */
	private Dialog createDialog(View view) {
		root = view;
		Dialog dialog = new Dialog(activity, R.style.quarorix_custom_dialog);
		dialog.setContentView(view);
		findOptionViews();
		attachListeners();
		registerOptions();
		syncSelection();
		return dialog;
	}
    
    private PostActivity getActivity() {
    	return activity;
    }

	private void selectOption(View view) {
		showSelection(view.getId());
		activity.dismissDialog(DialogIds.copyrightDialogKey);
		Drawable drawable = activity.getResources().getDrawable(iconResources.get(cctype));
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		logoView.setCompoundDrawables(null, null, drawable, null);
	}

	private void initOptions() {
		findOptionViews();
		attachListeners();
		registerOptions();
		syncSelection();
	}

	private static void prepare() {
	}

	private static void cleanup() {
	}

	/** Reports the selected cctype back to the activity. */
	private void notifyCopyrightChanged() {
		Intent resultIntent = new Intent();
		resultIntent.putExtra("copyright_statement", cctype);
		activity.onActivityResult(PostActivity.REQUEST_COPYRIGHT, Activity.RESULT_OK, resultIntent);
	}
    
    private int getCctype2() {
    	return cctype;
    }
    
    private View getNoUseOriginalView() {
    	return noUseOriginalView;
    }
    
	private View getNoTradeNoDedView() {
		return noTradeNoDedView;
	}

	private View getNoTradeShareView() {
		return noTradeShareView;
	}

	private View getNoTradeView() {
		return noTradeView;
	}

	private View getNoDedView() {
		return noDedView;
	}

	private View getShareView() {
		return shareView;
	}

	private View getSigView() {
		return sigView;
	}
	
	private static SparseIntArray getIconResources() {
		return iconResources;
	}
	
	private TextView getLogoView() {
		return logoView;
	}
	
	private void setNoUseOriginalView(View viewNoUseOriginal) {
		noUseOriginalView = viewNoUseOriginal;
	}
	
	private void setNoTradeNoDedView(View viewNoTradeNoDed) {
		noTradeNoDedView = viewNoTradeNoDed;
	}

	private void setNoTradeShareView(View viewNoTradeShare) {
		noTradeShareView = viewNoTradeShare;
	}

	private void setNoTradeView(View viewNoTrade) {
		noTradeView = viewNoTrade;
	}

	private void setNoDedView(View viewNoDed) {
		noDedView = viewNoDed;
	}

	private void setShareView(View viewShare) {
		shareView = viewShare;
	}
	
	private void setSigView(View viewSig)
	{
		sigView = viewSig;
	}

	/**
	 * Needs root to be set, and each id must exist in the dialog layout; otherwise attachListeners
	 * meets a null view.
	 */
	private void findOptionViews() {
		noUseOriginalView = root.findViewById(R.id.noUseOrigal);
		noTradeNoDedView = root.findViewById(R.id.sig_noTrade_noDed);
		noTradeShareView = root.findViewById(R.id.sig_noTrade_share);
		noTradeView = root.findViewById(R.id.sig_noTrade);
		noDedView = root.findViewById(R.id.sig_noDed);
		shareView = root.findViewById(R.id.sig_share);
		sigView = root.findViewById(R.id.sig);
	}
	
	private void attachListeners() {
		// One listener, built with this controller, is shared by all seven options.
		TargetViewClickListener listener = new TargetViewClickListener(this);
		noUseOriginalView.setOnClickListener(listener);
		noTradeNoDedView.setOnClickListener(listener);
		noTradeShareView.setOnClickListener(listener);
		noTradeView.setOnClickListener(listener);
		noDedView.setOnClickListener(listener);
		shareView.setOnClickListener(listener);
		sigView.setOnClickListener(listener);
	}

	/**
	 * put replaces an entry that has the same key, so calling this again does not grow the maps.
	 * The indexes follow iconResources; for example, R.id.sig_noTrade maps to 3, which selects the
	 * sig_no_trade icon.
	 */
	private void registerOptions() {
		optionViews.put(R.id.noUseOrigal, noUseOriginalView);
		optionViews.put(R.id.sig_noTrade_noDed, noTradeNoDedView);
		optionViews.put(R.id.sig_noTrade_share, noTradeShareView);
		optionViews.put(R.id.sig_noTrade, noTradeView);
		optionViews.put(R.id.sig_noDed, noDedView);
		optionViews.put(R.id.sig_share, shareView);
		optionViews.put(R.id.sig, sigView);
		selectedViews.put(R.id.noUseOrigal, root.findViewById(R.id.noUserOrigalSelected));
		selectedViews.put(R.id.sig_noTrade_noDed, root.findViewById(R.id.sig_noTrade_noDedSelected));
		selectedViews.put(R.id.sig_noTrade_share, root.findViewById(R.id.sig_noTrade_shareSelected));
		selectedViews.put(R.id.sig_noTrade, root.findViewById(R.id.sig_noTradeSelected));
		selectedViews.put(R.id.sig_noDed, root.findViewById(R.id.sig_noDedSelected));
		selectedViews.put(R.id.sig_share, root.findViewById(R.id.sig_shareSelected));
		selectedViews.put(R.id.sig, root.findViewById(R.id.sigSelected));
		optionIndexes.put(R.id.noUseOrigal, 0);
		optionIndexes.put(R.id.sig_noTrade_noDed, 1);
		optionIndexes.put(R.id.sig_noTrade_share, 2);
		optionIndexes.put(R.id.sig_noTrade, 3);
		optionIndexes.put(R.id.sig_noDed, 4);
		optionIndexes.put(R.id.sig_share, 5);
		optionIndexes.put(R.id.sig, 6);
	}
    
	/**
	 * Selects the option whose index equals cctype; for example, cctype 5 finds R.id.sig_share.
	 * With no match, such as -1, showSelection(-1) hides all markers. Either way the activity
	 * receives a result.
	 */
	private void syncSelection() {
		for (int i = 0; i < optionIndexes.size(); i++) {
			if (optionIndexes.valueAt(i) == cctype) {
				showSelection(optionIndexes.keyAt(i));
				return;
			}
		}
		showSelection(-1);
	}

    @Override
	public final void attach(Activity activity)
    {
    	// Only a PostActivity is stored; the rest of the method reads this.activity.
    	if (activity instanceof PostActivity) {
    		this.activity = (PostActivity) activity;
    	}
        // The logo view and the click target are in copyStateLayout on the page returned by
        // clearPrevPage(), not in the dialog.
        View copyStateLayout = this.activity.clearPrevPage().findViewById(
				R.id.copyStateLayout);
        setLogoView((TextView)copyStateLayout.findViewById(R.id.copyrightLogoView));
    	// A resumed post's cctype wins unless it is -100. Otherwise a cctype already chosen in the
    	// activity wins and is written back into the blog's settings map; failing that, the map
    	// entry for the blog id is used. Example: with no resumed post, no chosen value and map
    	// {"42": 3} for blog 42, the result is 3. An absent entry gives -1.
    	Integer value = -1;
    	if ((this.activity.clearResumePending() != null) && 
    			(this.activity.clearResumePending().getCctype() != -100)) {
    		value = this.activity.clearResumePending().getCctype();
    	} else {
			this.activity.loadPostSettingInfo();
			ResponsedPostSettingInfo postSettingInfo = this.activity.getPostSettingInfo();
			long blogId = Long
				.valueOf(this.activity.getBlogInfos()[this.activity.getBlogIndex()]
					.getBlogId()).longValue();
			if (postSettingInfo != null) {
				Object selected = this.activity.getChosenCctype();
				if (selected != null) {
					value = (Integer) selected;
					postSettingInfo.getResponse().getCctypes().put(String.valueOf(blogId), value);
				} else {
					value = postSettingInfo.getResponse().getCctypes().get(String.valueOf(blogId));
				}
				// The field is stored only on this settings path. When a resumed post supplies the
				// value, only the icon below uses it.
				setCctype(value == null ? -1 : value);
			}
			if (value == null) {
				value = -1;
			}
    	}
    	int code = value;
    	// SparseIntArray.get returns 0 for a missing key, so -1 or any value outside 0–6 leaves
    	// the logo without an icon.
    	if(iconResources.get(code) != 0)
    	{
    		Drawable drawable = this.activity.getResources().getDrawable(iconResources.get(code));
    		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    		this.logoView.setCompoundDrawables(null, null, drawable, null);
    	}
    	// Clicks on the whole copyStateLayout go to a listener built with this controller.
    	TargetActionClickListener listener = new TargetActionClickListener(this);
		copyStateLayout.setOnClickListener(listener);
    }
    
    public final void onOptionClicked(View view) {
    	showSelection(view.getId());
    	activity.dismissDialog(DialogIds.copyrightDialogKey);
    	// cctype was just set by showSelection, so this looks up the clicked option's icon; for
    	// example, R.id.sig_noDed sets 4 and shows sig_no_ded.
    	Drawable drawable = activity.getResources().getDrawable(iconResources.get(cctype));
    	// setCompoundDrawables draws nothing without bounds, so the bounds are set to the
    	// drawable's minimum size first.
    	drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    	logoView.setCompoundDrawables(null, null, drawable, null);
    }

}
