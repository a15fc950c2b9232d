package com.quarorix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;

/**
 * 选择版权声明
 */
public class CopyrightStatementListActivity extends
		BaseActivity {

	/**
	 * The seven clickable option rows, found in onCreate or in findOptionViews.
	 */
	private View noUseOrigalView;
	private View noTradeNoDedView;
	private View noTradeShareView;
	private View noTradeView;
	private View noDedView;
	private View shareView;
	private View sigView;

	/**
	 * Maps each option's view id to the option view.
	 */
	private SparseArray<View> optionViews = new SparseArray<View>();
	/**
	 * Maps each option's view id to the view that marks it as chosen; showSelection walks these
	 * entries.
	 */
	private SparseArray<View> selectedIndicators = new SparseArray<View>();
	/**
	 * Maps each option's view id to its OPTION_ value. It turns a tapped view into a value and,
	 * searched in reverse, finds the view id for the incoming value.
	 */
	private SparseIntArray optionValues = new SparseIntArray();

	private int selectedCopyright;

	/**
	 * Passed to showSelection when no option matches; it equals none of the seven view-id keys, so
	 * every indicator is hidden and selectedCopyright keeps its value.
	 */
	public static final int OPTION_NONE = -1;
	public static final int OPTION_NO_USE_ORIGINAL = 0;
	public static final int OPTION_NO_TRADE_NO_DED = 1;
	public static final int OPTION_NO_TRADE_SHARE = 2;
	public static final int OPTION_NO_TRADE = 3;
	public static final int OPTION_NO_DED = 4;
	public static final int OPTION_SHARE = 5;
	public static final int OPTION_SIG = 6;

	/**
	 * Filled once by the static block with one drawable per value from 0 to 6; OPTION_NONE has no
	 * entry.
	 */
	public static SparseIntArray copyrightIcons = new SparseIntArray();

	static {
		copyrightIcons.put(OPTION_NO_USE_ORIGINAL, R.drawable.no_use_origal);
		copyrightIcons.put(OPTION_NO_TRADE_NO_DED, R.drawable.sig_no_trade_no_ded);
		copyrightIcons.put(OPTION_NO_TRADE_SHARE, R.drawable.sig_no_trade_share);
		copyrightIcons.put(OPTION_NO_TRADE, R.drawable.sig_no_trade);
		copyrightIcons.put(OPTION_NO_DED, R.drawable.sig_no_ded);
		copyrightIcons.put(OPTION_SHARE, R.drawable.sig_share);
		copyrightIcons.put(OPTION_SIG, R.drawable.sig);
	}
	
	/**
	 * Walks every indicator: the one keyed by viewId is shown and its option value is copied to
	 * selectedCopyright, while all others are hidden. Example: R.id.sig_noDed makes
	 * sig_noDedSelected visible and sets selectedCopyright to 4. selectedIndicators and
	 * optionValues must be filled first; an unknown viewId hides everything and leaves the value
	 * unchanged.
	 */
	private void showSelection(int viewId) {
		for (int i = 0; i < this.selectedIndicators.size(); ++i) {
			if (this.selectedIndicators.keyAt(i) == viewId) {
				this.selectedIndicators.valueAt(i).setVisibility(View.VISIBLE);
				this.selectedCopyright = this.optionValues.get(viewId);
			} else {
				this.selectedIndicators.valueAt(i).setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Marks the tapped option, returns its value with RESULT_OK, then finishes.
	 */
	private void selectAndFinish(View view){
		this.showSelection(view.getId());
		
		final Intent intent = new Intent();
		intent.putExtra("copyright_statement", this.selectedCopyright);
		
		this.setResult(RESULT_OK, intent);

		this.finish();
	}
	
	/**
	 * Repeats the onCreate setup from the action bar onward, but neither sets the layout nor reads
	 * the extra, so both must already be done.
	 */
	private void initPrevPage() {
		ActivityUtils.showActionBar((Activity) this, "版权声明", (String)null, (View.OnClickListener)null, (View.OnClickListener)null);
		
		this.noUseOrigalView = findViewById(R.id.noUseOrigal);
		this.noTradeNoDedView = findViewById(R.id.sig_noTrade_noDed);
		this.noTradeShareView = findViewById(R.id.sig_noTrade_share);
		this.noTradeView = findViewById(R.id.sig_noTrade);
		this.noDedView = findViewById(R.id.sig_noDed);
		this.shareView = findViewById(R.id.sig_share);
		this.sigView = findViewById(R.id.sig);
		
		final CopyrightClickListener clickListener = new CopyrightClickListener(
				this);
		
		this.noUseOrigalView.setOnClickListener(clickListener);
		this.noTradeNoDedView.setOnClickListener(clickListener);
		this.noTradeShareView.setOnClickListener(clickListener);
		this.noTradeView.setOnClickListener(clickListener);
		this.noDedView.setOnClickListener(clickListener);
		this.shareView.setOnClickListener(clickListener);
		this.sigView.setOnClickListener(clickListener);

		this.optionViews.put(R.id.noUseOrigal, this.noUseOrigalView);
		this.optionViews.put(R.id.sig_noTrade_noDed, this.noTradeNoDedView);
		this.optionViews.put(R.id.sig_noTrade_share, this.noTradeShareView);
		this.optionViews.put(R.id.sig_noTrade, this.noTradeView);
		this.optionViews.put(R.id.sig_noDed, this.noDedView);
		this.optionViews.put(R.id.sig_share, this.shareView);
		this.optionViews.put(R.id.sig, this.sigView);

		this.selectedIndicators.put(R.id.noUseOrigal,
				findViewById(R.id.noUserOrigalSelected));
		this.selectedIndicators.put(R.id.sig_noTrade_noDed,
				findViewById(R.id.sig_noTrade_noDedSelected));
		this.selectedIndicators.put(R.id.sig_noTrade_share,
				findViewById(R.id.sig_noTrade_shareSelected));
		this.selectedIndicators.put(R.id.sig_noTrade,
				findViewById(R.id.sig_noTradeSelected));
		this.selectedIndicators.put(R.id.sig_noDed,
				findViewById(R.id.sig_noDedSelected));
		this.selectedIndicators.put(R.id.sig_share,
				findViewById(R.id.sig_shareSelected));
		this.selectedIndicators
				.put(R.id.sig, findViewById(R.id.sigSelected));

		this.optionValues.put(R.id.noUseOrigal, OPTION_NO_USE_ORIGINAL);
		this.optionValues.put(R.id.sig_noTrade_noDed, OPTION_NO_TRADE_NO_DED);
		this.optionValues.put(R.id.sig_noTrade_share, OPTION_NO_TRADE_SHARE);
		this.optionValues.put(R.id.sig_noTrade, OPTION_NO_TRADE);
		this.optionValues.put(R.id.sig_noDed, OPTION_NO_DED);
		this.optionValues.put(R.id.sig_share, OPTION_SHARE);
		this.optionValues.put(R.id.sig, OPTION_SIG);

		// Reverse lookup: finds the view id whose value equals selectedCopyright and shows it; the
		// early return skips the fallback below.
		for (int i = 0; i < this.optionValues.size(); ++i) {
			if (this.optionValues.valueAt(i) == this.selectedCopyright) {
				this.showSelection(this.optionValues.keyAt(i));
				return;
			}
		}

		// Reached only when the value matches no option, for example an extra of 9, which leaves
		// no indicator visible.
		this.showSelection(OPTION_NONE);
	}
	
	/**
	 * Reapplies the stored selection to the indicators with the same reverse lookup that onCreate
	 * uses.
	 */
	private void clearPrevPage(){
		for (int i = 0; i < this.optionValues.size(); ++i) {
			if (this.optionValues.valueAt(i) == this.selectedCopyright) {
				this.showSelection(this.optionValues.keyAt(i));
				return;
			}
		}

		this.showSelection(OPTION_NONE);
	}
	
	private static void clearAnimations(){
	}

	/**
	 * Shows the titled action bar with no right-hand text and no click handlers.
	 */
	private void markResumePending(){
		ActivityUtils.showActionBar((Activity) this, "版权声明", (String)null, (View.OnClickListener)null, (View.OnClickListener)null);
	}
	
	/**
	 * Refills the three id-keyed maps. The option view fields must already be set by
	 * findOptionViews, or null views are stored. Putting an existing key replaces its value, so a
	 * repeat call still leaves seven entries per map.
	 */
	private void clearResumePending(){
		this.optionViews.put(R.id.noUseOrigal, this.noUseOrigalView);
		this.optionViews.put(R.id.sig_noTrade_noDed, this.noTradeNoDedView);
		this.optionViews.put(R.id.sig_noTrade_share, this.noTradeShareView);
		this.optionViews.put(R.id.sig_noTrade, this.noTradeView);
		this.optionViews.put(R.id.sig_noDed, this.noDedView);
		this.optionViews.put(R.id.sig_share, this.shareView);
		this.optionViews.put(R.id.sig, this.sigView);

		this.selectedIndicators.put(R.id.noUseOrigal,
				findViewById(R.id.noUserOrigalSelected));
		this.selectedIndicators.put(R.id.sig_noTrade_noDed,
				findViewById(R.id.sig_noTrade_noDedSelected));
		this.selectedIndicators.put(R.id.sig_noTrade_share,
				findViewById(R.id.sig_noTrade_shareSelected));
		this.selectedIndicators.put(R.id.sig_noTrade,
				findViewById(R.id.sig_noTradeSelected));
		this.selectedIndicators.put(R.id.sig_noDed,
				findViewById(R.id.sig_noDedSelected));
		this.selectedIndicators.put(R.id.sig_share,
				findViewById(R.id.sig_shareSelected));
		this.selectedIndicators
				.put(R.id.sig, findViewById(R.id.sigSelected));

		this.optionValues.put(R.id.noUseOrigal, OPTION_NO_USE_ORIGINAL);
		this.optionValues.put(R.id.sig_noTrade_noDed, OPTION_NO_TRADE_NO_DED);
		this.optionValues.put(R.id.sig_noTrade_share, OPTION_NO_TRADE_SHARE);
		this.optionValues.put(R.id.sig_noTrade, OPTION_NO_TRADE);
		this.optionValues.put(R.id.sig_noDed, OPTION_NO_DED);
		this.optionValues.put(R.id.sig_share, OPTION_SHARE);
		this.optionValues.put(R.id.sig, OPTION_SIG);
	}
	
	private void findOptionViews(){
		// Looks up all seven option rows in the current layout, so setContentView must come first.
		this.noUseOrigalView = findViewById(R.id.noUseOrigal);
		this.noTradeNoDedView = findViewById(R.id.sig_noTrade_noDed);
		this.noTradeShareView = findViewById(R.id.sig_noTrade_share);
		this.noTradeView = findViewById(R.id.sig_noTrade);
		this.noDedView = findViewById(R.id.sig_noDed);
		this.shareView = findViewById(R.id.sig_share);
		this.sigView = findViewById(R.id.sig);
	}

	private void bindClickListeners(){
		// One listener instance serves all seven rows; findOptionViews must run first, since
		// setOnClickListener on a null field throws.
		final CopyrightClickListener clickListener = new CopyrightClickListener(
				this);
		
		this.noUseOrigalView.setOnClickListener(clickListener);
		this.noTradeNoDedView.setOnClickListener(clickListener);
		this.noTradeShareView.setOnClickListener(clickListener);
		this.noTradeView.setOnClickListener(clickListener);
		this.noDedView.setOnClickListener(clickListener);
		this.shareView.setOnClickListener(clickListener);
		this.sigView.setOnClickListener(clickListener);	
	}
	
	private void readCopyrightValue(){
		// A missing extra falls back to OPTION_NO_USE_ORIGINAL, so the first option shows as
		// chosen.
		this.selectedCopyright = this.getIntent().getIntExtra("copyrightValue", OPTION_NO_USE_ORIGINAL);
	}
	
	private static void emptyStaticHook(){
	}
	
	/**
	 * Returns the value already in selectedCopyright without changing the indicators, then
	 * finishes.
	 */
	private void returnResult(){
		final Intent intent = new Intent();
		intent.putExtra("copyright_statement", this.selectedCopyright);
		this.setResult(RESULT_OK, intent);
		this.finish();
	}
	
	/**
	 * Same steps as selectAndFinish: mark the tapped view's option, return its value with
	 * RESULT_OK, finish.
	 */
	public final void onOptionClick(View view){
		this.showSelection(view.getId());
		
		final Intent intent = new Intent();
		intent.putExtra("copyright_statement", this.selectedCopyright);

		this.setResult(RESULT_OK, intent);

		this.finish();
	}
	
	/**
	 * The extra is read before the reverse lookup at the end, and all three maps are filled before
	 * any showSelection call, because showSelection reads them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every findViewById below depends on this layout being set first.
		this.setContentView(R.layout.dialog_cc_protocal_option);
		
		this.selectedCopyright = this.getIntent().getIntExtra("copyrightValue", OPTION_NO_USE_ORIGINAL);
		
		ActivityUtils.showActionBar((Activity) this, "版权声明", (String)null, (View.OnClickListener)null, (View.OnClickListener)null);
		
		this.noUseOrigalView = findViewById(R.id.noUseOrigal);
		this.noTradeNoDedView = findViewById(R.id.sig_noTrade_noDed);
		this.noTradeShareView = findViewById(R.id.sig_noTrade_share);
		this.noTradeView = findViewById(R.id.sig_noTrade);
		this.noDedView = findViewById(R.id.sig_noDed);
		this.shareView = findViewById(R.id.sig_share);
		this.sigView = findViewById(R.id.sig);
		
		final CopyrightClickListener clickListener = new CopyrightClickListener(
				this);
		
		this.noUseOrigalView.setOnClickListener(clickListener);
		this.noTradeNoDedView.setOnClickListener(clickListener);
		this.noTradeShareView.setOnClickListener(clickListener);
		this.noTradeView.setOnClickListener(clickListener);
		this.noDedView.setOnClickListener(clickListener);
		this.shareView.setOnClickListener(clickListener);
		this.sigView.setOnClickListener(clickListener);

		this.optionViews.put(R.id.noUseOrigal, this.noUseOrigalView);
		this.optionViews.put(R.id.sig_noTrade_noDed, this.noTradeNoDedView);
		this.optionViews.put(R.id.sig_noTrade_share, this.noTradeShareView);
		this.optionViews.put(R.id.sig_noTrade, this.noTradeView);
		this.optionViews.put(R.id.sig_noDed, this.noDedView);
		this.optionViews.put(R.id.sig_share, this.shareView);
		this.optionViews.put(R.id.sig, this.sigView);

		this.selectedIndicators.put(R.id.noUseOrigal,
				findViewById(R.id.noUserOrigalSelected));
		this.selectedIndicators.put(R.id.sig_noTrade_noDed,
				findViewById(R.id.sig_noTrade_noDedSelected));
		this.selectedIndicators.put(R.id.sig_noTrade_share,
				findViewById(R.id.sig_noTrade_shareSelected));
		this.selectedIndicators.put(R.id.sig_noTrade,
				findViewById(R.id.sig_noTradeSelected));
		this.selectedIndicators.put(R.id.sig_noDed,
				findViewById(R.id.sig_noDedSelected));
		this.selectedIndicators.put(R.id.sig_share,
				findViewById(R.id.sig_shareSelected));
		this.selectedIndicators
				.put(R.id.sig, findViewById(R.id.sigSelected));

		// The value map needs keys identical to the indicator map's keys, otherwise a shown
		// indicator and the returned value could disagree.
		this.optionValues.put(R.id.noUseOrigal, OPTION_NO_USE_ORIGINAL);
		this.optionValues.put(R.id.sig_noTrade_noDed, OPTION_NO_TRADE_NO_DED);
		this.optionValues.put(R.id.sig_noTrade_share, OPTION_NO_TRADE_SHARE);
		this.optionValues.put(R.id.sig_noTrade, OPTION_NO_TRADE);
		this.optionValues.put(R.id.sig_noDed, OPTION_NO_DED);
		this.optionValues.put(R.id.sig_share, OPTION_SHARE);
		this.optionValues.put(R.id.sig, OPTION_SIG);

		for (int i = 0; i < this.optionValues.size(); ++i) {
			if (this.optionValues.valueAt(i) == this.selectedCopyright) {
				this.showSelection(this.optionValues.keyAt(i));
				return;
			}
		}

		this.showSelection(OPTION_NONE);
	}
}
