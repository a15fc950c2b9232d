/*
 * Shows one Daily entry as a page: its image, an image credit line, the content text and the
 * content author name. newInstance stores the Daily in the arguments bundle, and onCreateView
 * reads it back, binds the views and starts the image load. loadImage sizes the image view to a
 * 4:3 box and shows a bitmap the ImageLoader returns at once; otherwise it requests one with a
 * DailyImageCallback. The view's tag keeps the URL so DailyImageRetryListener can reload after a
 * failure. Tapping the content opens a one-item menu that copies it.
 */
package com.quarorix.android.widget.dashboard;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.entity.Daily;
import com.quarorix.android.widget.ImageLoader;
import com.quarorix.android.widget.ui.ActionDialog;

public final class DailyFragment extends Fragment {
    /**
     * Left package-private because DailyImageCallback and the retry path write to it.
     */
    ImageView photoView;
    private TextView txtPhotoName;
    private TextView txtContent;
    private TextView txtContentName;
    private View.OnClickListener contentClickListener;

    /**
     * Built in onCreateView only while null and cleared in onDestroyView, so each new view gets a
     * menu tied to the current activity.
     */
    ActionDialog copyMenu;

    public DailyFragment() {
        // setRetainInstance keeps this object through activity re-creation, while its views are
        // inflated again by onCreateView each time.
        setRetainInstance(true);
    }
    public static DailyFragment newInstance(Daily daily) {
        DailyFragment f = new DailyFragment();

        Bundle args = new Bundle();
        args.putSerializable("daily", daily);
        f.setArguments(args);

        return f;
    }

    /**
     * A null or empty url leaves the view untouched.
     */
    protected final void loadImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            int defaultWidth = QuarorixApplication.getInstance().getContentWidth();
            // The box height is three quarters of the width; a content width of 1080 gives 810.
            int defaultHeight = defaultWidth * 3 / 4;

            ViewGroup.LayoutParams lps = photoView.getLayoutParams();
            lps.height = defaultHeight;
            photoView.setLayoutParams(lps);

            // The tag keeps the URL for the retry listener, and the old bitmap is cleared so it
            // does not show while the new one loads.
            photoView.setTag(url);
            photoView.setImageBitmap(null);
            // The size passed to the loader comes from getContentHeight, with the height again
            // three quarters of it.
            int screenWidth = QuarorixApplication.getInstance().getContentHeight();
            int scaledHeight = screenWidth * 3 / 4;
            ImageLoader imgLoader = ImageLoader.getInstance(QuarorixApplication.getInstance());
            Bitmap bm = imgLoader.getBitmap2(url, screenWidth, scaledHeight);
            // A bitmap returned at once is shown directly; otherwise the callback later fills the
            // view or shows the retry image.
            if (bm != null) {
                photoView.setScaleType(ImageView.ScaleType.FIT_XY);
                photoView.setImageBitmap(bm);
            } else {
                imgLoader.requestImageFull(url, new DailyImageCallback(this), screenWidth, scaledHeight, false, false);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View v = inflater.inflate(R.layout.daily_item, null);
        photoView = (ImageView) v.findViewById(R.id.image);
        photoView.setOnClickListener(new DailyImageRetryListener(this));
        txtPhotoName = (TextView) v.findViewById(R.id.txt_image_name);
        txtContent = (TextView) v.findViewById(R.id.txt_content);
        txtContentName = (TextView) v.findViewById(R.id.txt_content_name);

        if (args != null) {
            Daily daily = (Daily) args.getSerializable("daily");

            if (copyMenu == null) {
                copyMenu = new ActionDialog(getActivity());
                copyMenu.addItem("复制内容", new CopyContentListener(this, daily));
            }

            contentClickListener = new DailyContentClickListener(this);

            txtPhotoName.setText("© " + daily.getAuthorNick());
            txtContent.setText(daily.getContent());
            txtContent.setOnClickListener(contentClickListener);
            // With no content author the prefix view is hidden and the name area gets no click
            // listener; the name text is still set.
            if (TextUtils.isEmpty(daily.getContentAuthorNick())) {
                v.findViewById(R.id.txt_content_prefix).setVisibility(View.GONE);
            } else {
                v.findViewById(R.id.layout_content_name).setOnClickListener(contentClickListener);
            }
            txtContentName.setText(daily.getContentAuthorNick());
            loadImage(daily.getImg());
        }

        return v;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        copyMenu = null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle args = getArguments();
        // Arguments are copied into the saved state only when nothing else was saved there, so the
        // Daily is kept with the state bundle.
        if (args != null && outState.isEmpty()) {
            outState.putAll(args);
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
    }
}
