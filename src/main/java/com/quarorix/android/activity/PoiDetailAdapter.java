/*
 * List adapter for the location activity's nearby places, with one poi_item row per PoiDetail. A
 * row shows its address line only when there is one, and one row carries a selected mark. Rows are
 * recycled through PoiDetailViewHolder, and each row gets a PoiDetailClickListener bound to its
 * position.
 */
package com.quarorix.android.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.entity.POIResult.PoiDetail;

import im.yixin.sdk.util.StringUtil;

import java.util.List;

final class PoiDetailAdapter extends BaseAdapter {

	final LocationActivity activity;
	List<PoiDetail> items;
	/**
	 * An int field starts at 0, so the first row is marked until setSelectedPosition is called.
	 */
	private int selectedPosition;
	
	PoiDetailAdapter(LocationActivity activity){
		this.activity = activity;
	}
	
	public final void setSelectedPosition(int selectedPosition){
		this.selectedPosition = selectedPosition;
	}
	
	public final void setItems(List<PoiDetail> items) {
		this.items = items;
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, so the list asks for no rows before setItems is called.
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
        PoiDetailViewHolder holder;
        if(convertView == null){
            holder = new PoiDetailViewHolder(activity);
            convertView = LayoutInflater.from(activity).inflate(R.layout.poi_item, null);
            holder.nameView = (TextView)convertView.findViewById(R.id.poi_name);
            holder.addrView = (TextView)convertView.findViewById(R.id.poi_addr);
            holder.selectedView = (ImageView)convertView.findViewById(R.id.poi_selected);
            convertView.setTag(holder);
        }
        holder = (PoiDetailViewHolder)convertView.getTag();
        // A recycled row keeps the visibility it had for its previous item, so both optional views
        // are reset to GONE first. For example, a row reused from selected position 2 for position
        // 9 would otherwise keep its mark.
        holder.selectedView.setVisibility(View.GONE);
    	holder.addrView.setVisibility(View.GONE);
        
    	convertView.setOnClickListener(new PoiDetailClickListener(this, position));
        PoiDetail po = items.get(position);
        holder.nameView.setText(po.getName());
        holder.addrView.setText(po.getAddr());
        // The address view is shown only when the text just set is not blank.
        if(StringUtil.isNotBlank(holder.addrView.getText())){
        	holder.addrView.setVisibility(View.VISIBLE);
        }
        
        if(position == selectedPosition){
        	holder.selectedView.setVisibility(View.VISIBLE);
        }
        
		return convertView;
	}

}
