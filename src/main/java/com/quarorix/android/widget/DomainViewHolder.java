/*
 * Views of one row cell, plus the domain that bindDomain last placed there.
 */
package com.quarorix.android.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorix.android.entity.InterestDomain;

final class DomainViewHolder {

	InterestDomain domain;
	View container;
	View selectedMark;
	ImageView image;
	TextView nameView;
	
}
