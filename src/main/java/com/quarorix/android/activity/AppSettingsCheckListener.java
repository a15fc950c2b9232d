/*
 * Toggles a settings check box on click and stores the new state in the activity's cacheDb under
 * "saving" as "checked" or "unchecked".
 */
package com.quarorix.android.activity;

import android.view.View;
import android.widget.CheckBox;

final class AppSettingsCheckListener implements View.OnClickListener {
	final AppSettingsActivity activity;
	final CheckBox checkBox;
	AppSettingsCheckListener(AppSettingsActivity settingsActivity, CheckBox ck) {
		activity = settingsActivity;
		checkBox = ck;
	}
	@Override
	public final void onClick(View view) {
		// The box is flipped by hand from its current state, so the stored string matches what is
		// shown after the click.
		boolean checked = !checkBox.isChecked();
        checkBox.setChecked(checked);
        activity.cacheDb.put("saving", checked ? "checked" : "unchecked");
	}
}
