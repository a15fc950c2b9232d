/*
 * Supplies DailyFragment pages to a pager from the Daily list held by AppInitializer, keeping only
 * entries from today back. The constructor filters that list once. getItem builds a new fragment
 * for each position, and instantiateItem and destroyItem keep the fragments list in step with the
 * pages that exist. getItemPosition returns POSITION_NONE for every page, so notifyDataSetChanged
 * makes the pager rebuild all of them.
 */
package com.quarorix.android.widget.dashboard;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.quarorix.android.entity.Daily;
import com.quarorix.android.entity.DailyResponse;
import com.quarorix.android.util.AppInitializer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DailyPagerAdapter extends FragmentStatePagerAdapter {
    private List<Daily> dailys = new ArrayList<Daily>();
    /**
     * Holds the fragments returned by instantiateItem that destroyItem has not yet removed.
     */
    private List<DailyFragment> fragments = new CopyOnWriteArrayList<DailyFragment>();

    public DailyPagerAdapter(FragmentManager fm) {
        super(fm);
        DailyResponse dailyResp = AppInitializer.getInstance().getDailyResponse();
        // currTime is the start of today in the device's time zone, and each Daily's timestamp
        // must match it exactly.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        long currTime = cal.getTimeInMillis();
        if (dailyResp != null && dailyResp.getDailys() != null) {
            for (Daily daily : dailyResp.getDailys()) {
                // Collection starts at the first entry stamped exactly today, and older entries
                // that follow in list order are added while fewer than seven are held.
                if (daily.getTimeStamp() == currTime) {
                    dailys.add(daily);
                }
                if (dailys.size() > 0 && dailys.size() < 7 && daily.getTimeStamp() < currTime) {
                    dailys.add(daily);
                }
            }
            // If fewer than seven were found, only the first one collected (today's) is kept, so 4
            // matches become one page and 7 stay as seven.
            if (dailys.size() > 0 && dailys.size() < 7) {
                Daily oldestDaily = dailys.get(0);
                dailys.clear();
                dailys.add(oldestDaily);
            }
        }
    }

    private List<DailyFragment> getFragments() {
        return fragments;
    }

    public final Daily getDaily(int position) {
        return dailys.get(position);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        fragments.remove(object);
    }

    @Override
    public final int getCount() {
        return dailys.size();
    }

    @Override
    public final Fragment getItem(int position) {
        return DailyFragment.newInstance(dailys.get(position));
    }

    @Override
    public final int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        Object ret = super.instantiateItem(container, position);
        fragments.add((DailyFragment) ret);
        return ret;
    }

}
