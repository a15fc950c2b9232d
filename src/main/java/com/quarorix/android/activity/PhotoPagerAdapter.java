/*
 * Supplies one PhotoFragment per entry of the activity's urlList to a ViewPager. It also remembers
 * the tag each fragment receives, so getFragment can later fetch that live fragment through the
 * activity's support fragment manager. Tags are recorded in instantiateItem, after the base class
 * has either reused an existing fragment or created one through getItem.
 */
package com.quarorix.android.activity;

import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.quarorix.android.entity.GetPhotoResponse;
import com.quarorix.android.widget.PhotoFragment;

final class PhotoPagerAdapter extends FragmentPagerAdapter {
    /**
     * Maps page position to fragment tag; append replaces the stored value when the position is
     * already present.
     */
    private SparseArray<String> fragmentTags;
    final PhotoViewNewActivity activity;

    public PhotoPagerAdapter(PhotoViewNewActivity activity, FragmentManager fm) {
        super(fm);
        this.fragmentTags = new SparseArray<String>();
        this.activity = activity;
    }

    private void recordFragmentTag(int position, Object object) {
        if (object instanceof Fragment) {
            final String tag = ((Fragment)object).getTag();
            if (!TextUtils.isEmpty(tag)) {
                new StringBuilder("The tag for position ").append(position).append(" was ").append(tag);
                this.fragmentTags.append(position, tag);
            }
            else {
                new StringBuilder("Tag for position ").append(position).append("was null.");
            }
        }
    }

    public final PhotoFragment getFragment(final int position) {
        final String tag = this.fragmentTags.get(position);
        if (!TextUtils.isEmpty(tag)) {
            return (PhotoFragment)this.activity.getSupportFragmentManager().findFragmentByTag(tag);
        }
        // Also returned for positions that were never instantiated, so callers must handle null.
        return null;
    }

    public final int getCount() {
        return this.activity.urlList.size();
    }

    public final Fragment getItem(final int position) {
        final GetPhotoResponse getPhotoResponse = this.activity.urlList.get(position);
        Rect originalRect = null;
        // Only the first page receives the activity's originalRect; every other page gets null.
        if (position == 0) {
            originalRect = this.activity.originalRect;
        }
        return PhotoFragment.newInstance(this.activity, getPhotoResponse.getUrl(), position, originalRect);
    }

    public final Object instantiateItem(final ViewGroup viewGroup, final int position) {
        final Object instantiateItem = super.instantiateItem(viewGroup, position);
        this.recordFragmentTag(position, instantiateItem);
        return instantiateItem;
    }
}
