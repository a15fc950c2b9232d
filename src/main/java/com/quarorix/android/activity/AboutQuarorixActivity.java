package com.quarorix.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.update.AppUpdater;

import java.util.Calendar;

public class AboutQuarorixActivity extends BaseActivity
{
    private static final String TAG = "AboutQuarorixActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutquarorix);

        ActivityUtils.showTitleBar(this, "关于LOFTER", null, null, null);
        String versionName = AppUpdater.getCurrentVersionName();
        String nevVersionName = getIntent().getStringExtra("newVersionName");
        // Both extras come from the launching intent. Without the boolean flag, the default false
        // hides the upgrade button whatever the name extra holds.
        boolean hasNewVersion = getIntent().getBooleanExtra("hasNewVersion", false);

        TextView txtVersionName = (TextView) findViewById(R.id.txt_about_versionname);
        if (txtVersionName != null)
        {
            // A null or empty version name falls back to the fixed literal here, so the label is
            // never blank.
            txtVersionName.setText("版本号 （" + (TextUtils.isEmpty(versionName) ? "2.0.0" : versionName)
                    + "）");
        }
        Button btnUpdate = (Button) findViewById(R.id.btn_about_update);
        if (btnUpdate != null)
        {
            if (!hasNewVersion)
            {
                btnUpdate.setVisibility(View.GONE);
            }
            else
            {
                btnUpdate.setVisibility(View.VISIBLE);
                btnUpdate.setText("升级新版本（"+nevVersionName+"）");
                btnUpdate.setOnClickListener(new AboutClickListener(this));
            }
        }
        TextView txtCopyRight = (TextView) findViewById(R.id.txt_about_copyright);
        if (txtCopyRight != null)
        {
            // The end year is the smaller of the device's current year and the fixed bound, so a
            // clock set past that bound still prints the bound.
            txtCopyRight.setText("示例科技版权所有　©1997-"
                    + Math.min(Calendar.getInstance().get(Calendar.YEAR), 2014));
        }

        View blogLayout = findViewById(R.id.layout_about_blog);
        if (blogLayout != null)
        {
            blogLayout.setOnClickListener(new AboutLinkClickListener(this));
        }

        View weiboLayout = findViewById(R.id.layout_about_weibo);
        if (weiboLayout != null)
        {
            weiboLayout.setOnClickListener(new AboutWeiboClickListener(this));
        }
    }
}
