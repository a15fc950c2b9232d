/*
 * Shows interest domains two per row, each cell with a square image, a name and a selection mark.
 * getCount and getItem group the flat domain list into rows of one or two. getView inflates or
 * reuses a row and bindRow fills its cells through DomainViewHolder objects. An image is taken
 * from the memory cache at once, or requested from ImageLoader when not scrolling and put in place
 * by DomainImageCallback. One shared DomainClickListener handles taps on every cell.
 */
package com.quarorix.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.activity.InterestDomainActivity;
import com.quarorix.android.entity.InterestDomain;

import java.util.ArrayList;
import java.util.List;

public final class DomainAdapter extends BaseAdapter {

	private List<InterestDomain> domains = new ArrayList<InterestDomain>();
	
	InterestDomainActivity activity;
	
	private LayoutInflater inflater;

	private ImageLoader imageLoader;
	
	// 正在滚动中
	boolean scrolling = false;
	
	private View.OnClickListener clickListener;
	
	private int itemWidth;
	
	private int decodeSize;
	
	public DomainAdapter(InterestDomainActivity activity) {
		this.activity = activity;
		
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance(activity);
		clickListener = new DomainClickListener(this, activity);
		
		float density = activity.getResources().getDisplayMetrics().density;
		// Example on a 1080-pixel-wide screen at density 3: 40dp is 120 pixels (120.5 truncated),
		// leaving 960. decodeSize becomes 960/3/2 = 160 and itemWidth becomes 480, so each cell
		// gets half the width left after the 40dp margin.
		itemWidth = activity.getResources().getDisplayMetrics().widthPixels - (int)(40 * density + 0.5f);
		decodeSize = (int)(itemWidth / density) / 2;
		itemWidth = itemWidth / 2;
	}
	
	private void bindRow(int position, DomainViewHolder leftHolder,
			DomainViewHolder rightHolder) {
		@SuppressWarnings("unchecked")
		List<InterestDomain> rowDomains = (List<InterestDomain>) getItem(position);
		// Only the last row can hold a single domain. Its right cell is made INVISIBLE rather than
		// GONE, so it still takes its space and the left cell keeps its width and position.
		if (rowDomains.size() == 2) {
			bindDomain(rowDomains.get(1), rightHolder);
			rightHolder.container.setVisibility(View.VISIBLE);
		} else {
			rightHolder.container.setVisibility(View.INVISIBLE);
		}
		bindDomain(rowDomains.get(0), leftHolder);
	}

	private void bindDomain(InterestDomain domain, DomainViewHolder holder) {
		// The tag lets DomainClickListener get from the tapped view back to this holder and its
		// domain.
		holder.container.setTag(holder);
		holder.nameView.setText(domain.getDomainName());
		if (domain.isDefaultDomain()) {
			holder.selectedMark.setVisibility(View.VISIBLE);
		} else {
			holder.selectedMark.setVisibility(View.INVISIBLE);
		}
		holder.domain = domain;
		loadImage(holder, domain.getImgUrl());
	}

	private void sizeViews(DomainViewHolder holder) {
		ViewGroup.LayoutParams params = holder.image.getLayoutParams();
		params.height = itemWidth;
		params.width = itemWidth;
		holder.image.setLayoutParams(params);
		
		params = holder.nameView.getLayoutParams();
		params.width = itemWidth;
		holder.nameView.setLayoutParams(params);
	}
	
	private void loadImage(DomainViewHolder holder, String imgUrl) {
		// Clearing first stops a reused row from showing the previous domain's picture while the
		// new one loads.
		holder.image.setImageBitmap(null);
		if (!TextUtils.isEmpty(imgUrl)) {
			Bitmap memory = imageLoader.getMemoryBitmap(imgUrl, 
					decodeSize, decodeSize);
			if (memory != null) {
				holder.image.setImageBitmap(memory);
			} else {
				if (!scrolling) {
					imageLoader.requestImageFull(imgUrl, 
							new DomainImageCallback(this, holder), decodeSize, decodeSize, true, false);
				}
			}
		} else {
			holder.image.setImageBitmap(null);
		}
	}

	public final void setData(List<InterestDomain> domains) {
		this.domains = domains;
	}

	public final int getCount() {
		// Rounds up so an odd count gets a half-filled last row: 5 domains give ceil(2.5) = 3
		// rows, and 0 domains give 0.
		return (int) Math.ceil(domains.size() / 2D);
	}

	/**
	 * Builds a new list on each call with the domains at index*2 and, if it exists, index*2+1. For
	 * 5 domains, row 2 holds only domains.get(4), because index 5 is out of range.
	 */
	public final Object getItem(int index) {
		List<InterestDomain> items = new ArrayList<InterestDomain>();
		items.add(domains.get(index * 2));
		int rightIndex = index * 2 + 1;
		if (rightIndex < domains.size()) {
			items.add(domains.get(rightIndex));
		}
		return items;
	}
	
	public final long getItemId(int position) {
		return 0;
	}
	
	@SuppressWarnings("unchecked")
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		DomainViewHolder leftHolder, rightHolder;
		if (v == null) {
			v = inflater.inflate(R.layout.interest_domain_item, null);
			leftHolder = new DomainViewHolder();
			leftHolder.container = v.findViewById(R.id.left_domain);
			leftHolder.image = (ImageView)v.findViewById(R.id.left_domain_image);
			leftHolder.selectedMark = v.findViewById(R.id.left_domain_sel);
			leftHolder.nameView = (TextView)v.findViewById(R.id.left_domain_name);
			leftHolder.container.setOnClickListener(clickListener);
			
			rightHolder = new DomainViewHolder();
			rightHolder.container = v.findViewById(R.id.right_domain);
			rightHolder.image = (ImageView)v.findViewById(R.id.right_domain_image);
			rightHolder.selectedMark = v.findViewById(R.id.right_domain_sel);
			rightHolder.nameView = (TextView)v.findViewById(R.id.right_domain_name);
			rightHolder.container.setOnClickListener(clickListener);
			
			sizeViews(leftHolder);
			sizeViews(rightHolder);
			
			// Both holders are stored under the cell view ids as tag keys, so a recycled row gets
			// them back without findViewById. Android requires such keys to be resource ids.
			v.setTag(R.id.left_domain, leftHolder);
			v.setTag(R.id.right_domain, rightHolder);
		} else {
			leftHolder = (DomainViewHolder)v.getTag(R.id.left_domain);
			rightHolder = (DomainViewHolder)v.getTag(R.id.right_domain);
		}
		
		bindRow(position, leftHolder, rightHolder);
		
		return v;
	}

	private void setScrolling(boolean scrolling) {
		this.scrolling = scrolling;
	}
	
}
