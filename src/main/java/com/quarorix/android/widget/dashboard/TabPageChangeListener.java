/*
 * Keeps the tab icons' alpha in step with the ViewPager. While a swipe is in progress, the current
 * tab's icon fades out and the neighbour's fades in, in proportion to the scroll offset. When
 * scrolling stops, pageChanging is cleared and each icon is set to full or zero alpha. Selecting a
 * page also selects its tab and logs an analytics event.
 */
package com.quarorix.android.widget.dashboard;

import android.support.v4.view.ViewPager;

public final class TabPageChangeListener implements ViewPager.OnPageChangeListener{
	final TabPagerFragment host;

	protected TabPageChangeListener(final TabPagerFragment host) {
		this.host = host;
	}

	@Override
	public final void onPageScrollStateChanged(final int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			host.pageChanging = false;
			host.updateTabAlpha();
		}
	}

	@Override
	public final void onPageScrolled(final int position,
			final float positionOffset, final int positionOffsetPixels) {

		// Skipped after a tab click until the pager goes idle, so jumps between tabs don't fade
		// icons.
		if (!host.pageChanging) {
			float ratio = positionOffset;
			// When moving left the ratio is flipped: with current 1, position 0 and offset 0.25
			// the ratio is 0.75, giving the current icon alpha (int)(255 - 255*0.75) = 63.
			if (host.pager.getCurrentItem() > position) {
				ratio = 1.0f - positionOffset;
			}
			host.tabIcons[host.pager.getCurrentItem()].setAlpha((int) (255f - host.maxAlpha * ratio
));
			int positionIndex = position;
			// Moving right from page 0 with offset 0.4 gives ceil(0.4) = 1, the neighbour being
			// revealed. Moving left keeps position.
			if (position + positionOffset > host.pager.getCurrentItem()) {
				positionIndex = (int) Math.ceil(position + positionOffset);
			}
			if (positionIndex < 0) {
				positionIndex = 0;
			}
			if (positionIndex > host.tabIcons.length - 1) {
				positionIndex = host.tabIcons.length - 1;
			}
			// Leaves the current icon alone when no neighbour is distinct from it.
			if (positionIndex != host.pager.getCurrentItem()) {
				host.tabIcons[positionIndex].setAlpha((int) (host.maxAlpha * ratio));
			}
		}
	}

	@Override
	public final void onPageSelected(final int position) {
		host.selectTab(position);
		host.onTabClicked();
	}
}
