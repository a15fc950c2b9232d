/*
 * Shows the blog-creation screen, whose three buttons start creation through two login listeners
 * inherited from BaseLoginActivity and a MailCreateClickListener built with this activity.
 */
package com.quarorix.android.activity;

import android.os.Bundle;

import com.quarorix.android.R;
import com.quarorix.android.util.CommonUtils;

/**
 * 创建博客
 */
public class BlogCreateHomeActivity extends BaseLoginActivity {
	private void setupViews() {
		CommonUtils.setupTitleBar(this, "创建博客", null, null, null);

		findViewById(R.id.sina_create_blog).setOnClickListener(sinaLoginListener);
		findViewById(R.id.qq_create_blog).setOnClickListener(qqLoginListener);
		findViewById(R.id.mail_create_blog).setOnClickListener(
				new MailCreateClickListener(this));
	}

	@Override
	protected final void trackPageView() {
		CommonUtils.trackEvent("创建博客页面浏览");
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the findViewById calls below, which return null until the layout is
		// inflated and would then throw on setOnClickListener.
		setContentView(R.layout.blog_create);

		CommonUtils.setupTitleBar(this, "创建博客", null, null, null);

		findViewById(R.id.sina_create_blog).setOnClickListener(sinaLoginListener);
		findViewById(R.id.qq_create_blog).setOnClickListener(qqLoginListener);
		findViewById(R.id.mail_create_blog).setOnClickListener(
				new MailCreateClickListener(this));
	}
}
