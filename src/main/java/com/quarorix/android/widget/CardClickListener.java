/*
 * Opens the tag detail for the brand at holder.position when a card is tapped. The position is
 * read at click time, so a recycled holder opens the brand it shows now.
 */
package com.quarorix.android.widget;

import android.view.View;


/**
 * 卡片项交互响应
 *
 *
 */
final class CardClickListener implements View.OnClickListener {

    final BrandAdapter owner;
    final CardHolder holder;

    CardClickListener(BrandAdapter owner, CardHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        owner.openTagDetail(owner.getTagName(owner.brands.get(holder.position)),
                null);
    }

}
