/*
 * Plays short decorative animations over views. The like and recommend effects add a temporary
 * icon to the activity's decor view and run a one-second set of rotate, scale, path and fade
 * animations, with a RemoveViewAnimationListener attached for the added view. The overlay effect
 * does the same with a full-screen layer and a tween resource. The follow effects animate existing
 * views from animation resources and accept an optional listener.
 */
package com.quarorix.android.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.activity.DashboardActivity;
import com.quarorix.android.util.animation.PathAnimation;

/**
 * 视图动画的帮助类，根据业务逻辑组合并播放动画。
 */
public final class ViewAnimationUtils {
    /**
     * 播放推荐动画
     */
    public static void playRecommendAnimation(Activity activity, ImageView iv) {
        int[] location = new int[2];
        // The button's window coordinates feed the flight path. reverse is false, so the rotation
        // ends at +30 degrees.
        iv.getLocationInWindow(location);
        playFlyingAnimation(activity, location, iv, R.drawable.dashboard_recommand_on_default,
                false);
    }

    /**
     * 播放盖在按钮上的动画效果
     * 
     * @param activity
     *            上下文
     * @param iv
     *            要覆盖再view的imageView
     * @param icon
     *            图标图片id
     * @param tweenAnimId
     *            补间动画id
     */
    private static void showOverlayAnimation(Activity activity, ImageView iv, int icon,
            int tweenAnimId) {
        // 获取activity的根布局
        ViewGroup viewGroup = (ViewGroup) iv.getRootView();
        // 为根布局增加一个全屏的布局，用来放置播放的view
        LinearLayout root = new LinearLayout(activity);
        // Full-screen transparent layer, so the animated icon can sit anywhere over the content.
        root.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.setBackgroundResource(android.R.color.transparent);
        // Added last, so it draws above the root's existing children.
        viewGroup.addView(root);
        // 获得被覆盖的view距离最上部的距离
        int[] location = new int[2];
        iv.getLocationInWindow(location);
        // 生成并设置动画的view
        ImageView animIv = new ImageView(activity);
        animIv.setImageResource(icon);
        animIv.setScaleType(iv.getScaleType());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iv.getWidth(), iv
                .getHeight());
        // Margins set to the target's window position place the copy over the target when the root
        // starts at the window's origin.
        params.leftMargin = location[0];
        params.topMargin = location[1];
        animIv.setLayoutParams(params);
        root.addView(animIv);
        // 播放给出的补间动画，并添加动画监听器用于完成动画后删除view
        Animation anim = AnimationUtils.loadAnimation(animIv.getContext(), tweenAnimId);
        // The listener receives root, the whole layer, not only the icon.
        anim.setAnimationListener(new RemoveViewAnimationListener(root));
        animIv.startAnimation(anim);
    }

    /**
     * 生成点赞动画view，执行动画，并在完成后删除view
     * 
     * @param activity
     *            上下文
     * @param iv
     *            要覆盖再view的imageView
     */
    public static void playLikeAnimation(Activity activity, ImageView iv, int[] location) {
        // With no location given, the target's own window position is used unchanged.
        if (location == null) {
            // 获得被覆盖的view距离最上部的距离
            location = new int[2];
            iv.getLocationInWindow(location);
        } else {
            // A passed array is changed in place. For a 60x60 icon, (300, 800) becomes (270, 770)
            // in DashboardActivity and (270, 800) elsewhere.
            location[0] -= iv.getWidth() / 2;
            if (activity instanceof DashboardActivity) {
                location[1] -= iv.getHeight() / 2;
            }
        }
        // 播放点赞飞出动画，并添加动画监听器用于完成动画后删除view
        playFlyingAnimation(activity, location, iv, R.drawable.dashboard_like_on_default, true);
    }

    /**
     * 让一个飞出的View执行动画后删除
     * 
     * @param activity
     *            上下文
     * @param location
     *            动画位置数据
     * @param iv
     *            目标控件
     * @param resId
     *            动画飞出view的图标资源id
     * @param reverse
     *            动画飞行方向是否反向（向左）
     */
    private static void playFlyingAnimation(Activity activity, int[] location, ImageView iv,
            int resId, boolean reverse) {
        // 生成并设置动画的view
        ImageView animIv = new ImageView(activity);
        animIv.setImageResource(resId);
        animIv.setScaleType(iv.getScaleType());
        // Reuses the target's layout params to size the copy.
        animIv.setLayoutParams(iv.getLayoutParams());
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(animIv);
        // 组合并播放飞出动画，并添加动画监听器用于完成动画后删除view
        AnimationSet set = new AnimationSet(false);
        // Keeps the last frame after the end. Because the fade reaches 0, the copy stays invisible
        // instead of jumping back into view.
        set.setFillAfter(true);
        set.setAnimationListener(new RemoveViewAnimationListener(animIv));
        // Rotates 30 degrees about the icon's centre, negated to -30 when reverse is set.
        set.addAnimation(new RotateAnimation(0, 30 * (reverse ? -1 : 1), Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        // Scales both axes from 2x to 3x about the centre.
        set.addAnimation(new ScaleAnimation(2, 3, 2, 3, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f));
        // The arguments come from location and the target's size. Location (100, 500) with a 40x40
        // target gives 100, 180, 460, 380, 100, 340, and with reverse the second value becomes 20.
        PathAnimation pa = new PathAnimation(location[0], location[0] + iv.getWidth()
                * (reverse ? -1 : 1) * 2, location[1] - iv.getHeight(), location[1]
                - iv.getHeight() * 3, location[0], location[1] - iv.getHeight() * 4);
        pa.setInterpolator(new DecelerateInterpolator(0.5F));
        set.addAnimation(pa);
        AlphaAnimation aa = new AlphaAnimation(1.0F, 0.0F);
        aa.setInterpolator(new DecelerateInterpolator());
        set.addAnimation(aa);
        // Durations are set after all children are added, so the four animations run together for
        // 1000 ms.
        for (Animation child : set.getAnimations()) {
            child.setDuration(1000);
        }
        animIv.startAnimation(set);
    }

    /** 播放关注动画 */
    public static void playFollowAnimation(View v) {
        playFollowAnimationWithListener(v, null);
    }

    /** 播放关注动画，参数 就是否需要增加动画监听 */

    public static void playFollowAnimationWithListener(View v,
            Animation.AnimationListener animationListener) {

        // ViewGroup is tested first. The group must contain both blog_follow_text and
        // blog_follow_icon, because a missing child is null and its getContext call throws.
        if (v instanceof ViewGroup) {
            View subView;
            subView = v.findViewById(R.id.blog_follow_text);
            playFollowTextAnimation(subView);
            subView = v.findViewById(R.id.blog_follow_icon);
            playFollowIconAnimation(subView, animationListener);
        } else {
            // The listener reaches only icon animations. Text-only and fallback views never call
            // it.
            if (v instanceof ImageView) {
                playFollowIconAnimation(v, animationListener);
            } else if (v instanceof TextView) {
                playFollowTextAnimation(v);
            } else {
                Animation anim = AnimationUtils.loadAnimation(v.getContext(),
                        R.anim.blog_follow_anim);
                v.startAnimation(anim);
            }
        }
    }

    /** 对follow view 的图标播放动画 */

    private static void playFollowIconAnimation(View subView, Animation.AnimationListener animationListener) {
        Animation anim = AnimationUtils.loadAnimation(subView.getContext(),
                R.anim.blog_follow_icon_anim);
        if (animationListener != null) {
            anim.setAnimationListener(animationListener);
        }
        subView.startAnimation(anim);

    }

    /** 对follow view 的“关注”文字播放动画 */

    private static void playFollowTextAnimation(View subView) {
        Animation anim = AnimationUtils.loadAnimation(subView.getContext(),
                R.anim.blog_follow_text_anim);
        subView.startAnimation(anim);
    }
}
