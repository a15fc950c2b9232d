/*
 * Interest picker. It loads domains into a pull-to-refresh list through InterestLoadTask, and
 * refreshes go through InterestRefreshListener. The adapter reports each choice through
 * addSelectedDomain and removeSelectedDomain. The back nav button becomes the next button,
 * labelled "下一步" while any domain is selected and "跳过" when none is.
 */
package com.quarorix.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.DomainAdapter;
import com.quarorix.android.widget.pull2refresh.PullToRefreshListView;

import java.util.HashSet;
import java.util.Set;

public class InterestDomainActivity extends SnapshotActivity {

    PullToRefreshListView domainListView;

    DomainAdapter adapter;

    TextView nextButton;

    /**
     * A set, so selecting the same name twice counts once; removing a name never added leaves it
     * unchanged.
     */
    Set<String> selectedDomains = new HashSet<String>();

    View loadingView;

    public final void addSelectedDomain(String name) {
        this.selectedDomains.add(name);
        // Example: adding the first name makes the size 1, and the label switches to "下一步".
        if (this.selectedDomains.size() > 0) {
            this.nextButton.setText("下一步");
        }
    }

    public final void removeSelectedDomain(String name) {
        this.selectedDomains.remove(name);
        if (this.selectedDomains.size() <= 0) {
            this.nextButton.setText("跳过");
        }
    }

    @Override
    protected final void trackPageView() {
        ActivityUtils.trackEventSimple("兴趣选择页浏览");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interest_domain);
        ActivityUtils.showTitleBar((Activity) this, "选择兴趣", (String) null, (View.OnClickListener) null,
                (View.OnClickListener) null);
        // The title bar's back nav button is reused as the next/skip button.
        this.nextButton = (TextView) this.findViewById(R.id.back_nav_button);
        this.domainListView = (PullToRefreshListView) this.findViewById(R.id.domains_listview);
        this.loadingView = this.findViewById(R.id.loadingView);

        this.adapter = new DomainAdapter(this);
        this.domainListView.setAdapter(this.adapter);

        // SET LISTENER
        this.domainListView.setOnRefreshListener(new InterestRefreshListener(this));

        // LOAD DATA
        new InterestLoadTask(this).execute();
    }

}
