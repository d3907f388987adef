/*
 * Builds every screen's frame in onCreate: it reads the module from the intent, gathers the shared
 * services, and sets a vertical root with the action bar at the configured height over a
 * FrameLayout that takes the rest of the space. setContentView is overridden so a subclass's
 * content lands in that FrameLayout instead of replacing the frame. dispatchTouchEvent feeds every
 * touch to a fling detector before normal dispatch, so swipes are seen even over child views that
 * consume touches. The back view and the left-to-right swipe both end in goBack, which subclasses
 * may override.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.event.EventBean;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.widget.CustomToast;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/**
 * The screens' base: its own action bar over the content, the module the intent names (sign,
 * module_data and the bundle travelling as Constants.EXTRA), the shared services, the loading and
 * failure layouts, and horizontal swipes (left2Right goes back).
 */
public class BaseSimpleActivity extends FragmentActivity implements HogeActionBar.OnMenuClickListener {
    /**
     * The id the back view reports to onMenuClick.
     */
    public static final int BACK_MENU = -2;

    protected Context mContext;
    protected Activity mActivity;
    protected LayoutInflater mLayoutInflater;
    protected Bundle bundle;
    protected String sign;
    protected Map<String, String> module_data;
    protected FinalDb fdb;
    protected DataRequestUtil mDataRequestUtil;
    protected SharedPreferenceService mSharedPreferenceService;
    protected SystemBarTintManager tintManager;
    protected HogeActionBar actionBar;
    /** The root: the action bar above the content. */
    protected LinearLayout rootLayout;
    protected FrameLayout mContentLayout;
    protected View mRequestLayout;
    protected View mLoadingFailureLayout;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        mLayoutInflater = LayoutInflater.from(this);
        // Null when the intent carries no such extra, so subclasses have to check it.
        bundle = getIntent().getBundleExtra(Constants.EXTRA);
        sign = getIntent().getStringExtra(Constants.SIGN);
        module_data = ConfigureUtils.getModuleData(sign);
        fdb = Util.getFinalDb();
        mDataRequestUtil = DataRequestUtil.getInstance(this);
        mSharedPreferenceService = SharedPreferenceService.getInstance(this);
        tintManager = new SystemBarTintManager(this);

        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        actionBar = new HogeActionBar(this);
        actionBar.setMenuClickListener(this);
        // The bar's height is the configured navBarHeight in dp, 45 when unset.
        rootLayout.addView(actionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/navBarHeight", 45))));
        mContentLayout = new FrameLayout(this);
        // A height of 0 with weight 1 lets the content fill whatever the bar leaves, and fill the
        // whole screen when enabledActionBar hides the bar.
        rootLayout.addView(mContentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // super is called here because this class's own setContentView puts views inside
        // mContentLayout, while the root has to replace the window's content.
        super.setContentView(rootLayout);
        actionBar.setTitle(ConfigureUtils.getMultiValue(module_data, "name", ""));
        // The back view is the first left view; its clicks are debounced and come back as
        // BACK_MENU.
        actionBar.addLeftView(BACK_MENU, actionBar.getBackView());
        initActionBarColor();
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 can be null when the detector did not see the down event.
                if (e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // A swipe counts when it runs more than 80 dp sideways and over twice its vertical
                // travel: where 80 dp is 80 px, 200 px sideways and 90 down qualifies, but 200 and
                // 120 does not.
                if (Math.abs(dx) > Util.toDip(80) && Math.abs(dx) > Math.abs(dy) * 2) {
                    if (dx > 0) {
                        left2Right();
                    } else {
                        right2Left();
                    }
                    // The result is not used, since dispatchTouchEvent passes the touch on either
                    // way.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void setContentView(View view) {
        // Only one content view at a time: earlier content, including state layouts from
        // initBaseViews, is removed.
        mContentLayout.removeAllViews();
        mContentLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(mLayoutInflater.inflate(layoutResID, mContentLayout, false));
    }

    /** Lays the loading layout (shown) and the failure layout (hidden) over the content. */
    protected void initBaseViews() {
        // Call this after setContentView, which would otherwise remove these layouts; they are
        // added last, so they are drawn over the content.
        mLayoutInflater.inflate(R.layout.base_state_layout, mContentLayout, true);
        mRequestLayout = mContentLayout.findViewById(R.id.request_layout);
        mLoadingFailureLayout = mContentLayout.findViewById(R.id.loading_failure_layout);
    }

    /**
     * The loading layout is shown over the content without hiding it.
     */
    protected void showProgressView(boolean anim, View content) {
        show(mRequestLayout, anim);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
    }

    protected void showLoadingFailureContainer(boolean anim, View content) {
        show(mLoadingFailureLayout, anim);
        Util.setVisibility(mRequestLayout, View.GONE);
    }

    private void show(View view, boolean anim) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            if (anim) {
                view.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
            }
        }
    }

    protected void initActionBarColor() {
        actionBar.setColors(module_data);
    }

    protected void enabledActionBar(boolean enabled) {
        Util.setVisibility(actionBar, enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        // Only the back view is handled here; subclasses override this for their own menus.
        if (mid == BACK_MENU) {
            goBack();
        }
    }

    protected void goBack() {
        finish();
    }

    /** A swipe from left to right: back. */
    protected void left2Right() {
        goBack();
    }

    /** A swipe from right to left. */
    protected void right2Left() {
    }

    public void onEventMainThread(EventBean event) {
    }

    protected void showToast(int resId, int duration) {
        CustomToast.showToast(this, resId, duration);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every touch first and its result is ignored, so normal dispatch always
        // happens.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
