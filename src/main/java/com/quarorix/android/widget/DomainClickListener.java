/*
 * Toggles a domain's selection when its cell is tapped, keeping the mark, the InterestDomain flag
 * and the activity's selected set in step.
 */
package com.quarorix.android.widget;

import android.view.View;

import com.quarorix.android.activity.InterestDomainActivity;

final class DomainClickListener implements View.OnClickListener {

	final DomainAdapter adapter;
	final InterestDomainActivity activity;
	
	DomainClickListener(DomainAdapter adapter, InterestDomainActivity activity) {
		this.adapter = adapter;
		this.activity = activity;
	}

	public final void onClick(View v) {
		DomainViewHolder holder = (DomainViewHolder)v.getTag();
		// The mark's visibility, not the domain flag, decides which way the toggle goes;
		// bindDomain sets the two to match.
		if (holder.selectedMark.getVisibility() == View.VISIBLE) {
			holder.selectedMark.setVisibility(View.INVISIBLE);
			holder.domain.setDefaultDomain(false);
			activity.removeSelectedDomain(holder.domain.getId());
		} else {
			holder.selectedMark.setVisibility(View.VISIBLE);
			holder.domain.setDefaultDomain(true);
			activity.addSelectedDomain(holder.domain.getId());
		}
	}
	
}
