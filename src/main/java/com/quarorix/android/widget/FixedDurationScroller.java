/*
 * A Scroller whose startScroll calls all run for one stored duration, 1500 ms unless setDuration
 * changes it, whatever duration the caller passes.
 */
package com.quarorix.android.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public final class FixedDurationScroller extends Scroller
{

	private int duration;

	private FixedDurationScroller(Context context)
	{
		super(context);
		duration = 1500;
	}

	public FixedDurationScroller(Context context, Interpolator interpolator)
	{
		super(context, interpolator);
		duration = 1500;
	}

	private int getFixedDuration()
	{
		return duration;
	}

	public final void setDuration(int millis)
	{
		duration = millis;
	}

	public final void startScroll(int startX, int startY, int dx, int dy)
	{
		super.startScroll(startX, startY, dx, dy, duration);
	}

	/**
	 * The caller's duration is ignored. For example, after setDuration(300) both startScroll
	 * overloads scroll for 300 ms.
	 */
	public final void startScroll(int startX, int startY, int dx, int dy, int ignoredDuration)
	{
		super.startScroll(startX, startY, dx, dy, duration);
	}
}
