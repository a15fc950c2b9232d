/*
 * Shows a three-page guide in a ViewPager with a row of dot indicators below it. onCreate inflates
 * the same page layout three times and sizes each image by screen width. The second and third
 * pages get new text and images, and the third also gets a check box row and a button.
 * clearPrevPage builds one dot per page. onPageSelected records the previous and current page and
 * swaps those two dots' icons.
 */
package com.quarorix.android.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.DensityUtils;
import com.netease.mobidroid.DATracker;

import java.util.ArrayList;
import java.util.List;

public class YoudaoActivity extends BaseActivity {
	private GuidePagerAdapter pagerAdapter;
	/**
	 * These are indexes into both the pager and navigationLayout's children; the two match because
	 * clearPrevPage adds one dot per page, in page order.
	 */
	private int currentPage, previousPage;
	private LinearLayout navigationLayout;
	/**
	 * Read from the launching intent's isFromLogin extra, defaulting to false.
	 */
	boolean isFromLogin;

	@Override
	protected final boolean isSnapshotEnabled() {
		return false;
	}

	@Override
	public void onBackPressed() {
		// Back sends the user to the home screen instead of running the default finish.
		ActivityUtils.goToHomeScreen(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		DATracker.getInstance().resume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youdao);
		isFromLogin = getIntent().getBooleanExtra("isFromLogin", false);

		ViewPager viewPage = (ViewPager) findViewById(R.id.viewpage_youdao);
		navigationLayout = (LinearLayout) findViewById(R.id.navigation_layout);
		List<View> views = new ArrayList<View>();
		LayoutInflater layoutInflater = getLayoutInflater();
		float screenwidth = ActivityUtils.getScreenWidth(this);

		View pager = layoutInflater.inflate(R.layout.youdao_page, null);
		// Image heights keep a 960-wide ratio. The first two pages use 708/960 of the screen
		// width, so a width of 1080 gives 796.5, which the cast truncates to 796.
		float fitHeight = screenwidth / 960 * 708;
		// The params are changed in place and never set back; the new height applies when the page
		// is laid out.
		ViewGroup.LayoutParams layout = pager.findViewById(R.id.img_youdao).getLayoutParams();
		layout.height = (int) (fitHeight);
		views.add(pager);

		pager = layoutInflater.inflate(R.layout.youdao_page, null);
		layout = pager.findViewById(R.id.img_youdao).getLayoutParams();
		layout.height = (int) (fitHeight);
		((TextView) pager.findViewById(R.id.txt_youdao_title)).setText("发现同好");
		((TextView) pager.findViewById(R.id.txt_youdao_title2)).setText("通过标签和话题发现志趣相投的人");
		((ImageView) pager.findViewById(R.id.img_youdao)).setImageResource(R.drawable.img_youdao2);
		views.add(pager);

		pager = layoutInflater.inflate(R.layout.youdao_page, null);
		layout = pager.findViewById(R.id.img_youdao).getLayoutParams();
		// The third page uses 510/960 instead, so a width of 1080 gives 573.75, which truncates to
		// 573.
		layout.height = (int) (screenwidth / 960 * 510);
		((TextView) pager.findViewById(R.id.txt_youdao_title)).setText("参与群聊");
		((TextView) pager.findViewById(R.id.txt_youdao_title2)).setText("感兴趣的话题齐讨论");
		((ImageView) pager.findViewById(R.id.img_youdao)).setImageResource(R.drawable.img_youdao3);
		View check = pager.findViewById(R.id.layout_check_youdao);
		check.setVisibility(View.VISIBLE);
		CheckBox checkBox = (CheckBox) pager.findViewById(R.id.check_youdao);
		// The click listener goes on the whole row, not the box, and is given the check box
		// itself.
		check.setOnClickListener(new CheckBoxToggleListener(this, checkBox));

		Button btn = (Button) pager.findViewById(R.id.btn_youdao);
		btn.setVisibility(View.VISIBLE);
		// The button's listener receives the same check box as the row's listener.
		btn.setOnClickListener(new YoudaoJumpListener(this, checkBox));
		views.add(pager);

		pagerAdapter = new GuidePagerAdapter(this, views);
		viewPage.setAdapter(pagerAdapter);
		viewPage.setOnPageChangeListener(new GuidePageChangeListener(this));

		// Reads the adapter's page count, so it must follow adapter creation. With currentPage
		// still 0, the first dot is built selected.
		clearPrevPage();
		// Here both the previous and current page are 0, so initPrevPage clears and then selects
		// the same dot, leaving it selected.
		onPageSelected(0);
	}

	private void initPrevPage() {
		// With one page or fewer no dots were added, so the guard avoids calling getChildAt on
		// missing children.
		if (pagerAdapter.getCount() > 1) {
			ImageView previousImg = (ImageView) navigationLayout.getChildAt(previousPage);
			ImageView currentImg = (ImageView) navigationLayout.getChildAt(currentPage);

			// The previous dot is cleared before the current one is set, so when both are the same
			// index the dot ends selected.
			previousImg.setImageResource(R.drawable.daily_view_icon);
			currentImg.setImageResource(R.drawable.daily_view_sel_icon);
		}
	}

	private void clearPrevPage() {
		int pageCount = pagerAdapter.getCount();
		if (pageCount > 1) {
			int iconRes = R.drawable.daily_view_icon;
			// Adds one ImageView per page with 10 dp of right padding, so three pages give three
			// dots with only the current one selected.
			for (int i = 0; i < pageCount; i++) {
				iconRes = R.drawable.daily_view_icon;
				if (currentPage == i) {
					iconRes = R.drawable.daily_view_sel_icon;
				}

				ImageView pageNumberImages = new ImageView(this);
				pageNumberImages.setImageResource(iconRes);
				pageNumberImages.setPadding(0, 0, DensityUtils.dpToPx(10f), 0);
				navigationLayout.addView(pageNumberImages);
			}
			navigationLayout.setVisibility(View.VISIBLE);
		} else {
			// With a single page the indicator row is hidden.
			navigationLayout.setVisibility(View.GONE);
		}
	}

	public final void onPageSelected(int position) {
		previousPage = currentPage;
		currentPage = position;

		initPrevPage();
	}
}
