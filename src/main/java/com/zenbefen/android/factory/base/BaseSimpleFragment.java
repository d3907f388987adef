package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Util;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/**
 * The module fragments' base: the module its arguments name (sign, module_data, api_data and the
 * tab index), its own action bar (hidden when the arguments say HIDE_ACTIONBAR 1) over or above
 * the content that getContentView makes, the app's database, and the loading and failure layouts.
 */
public abstract class BaseSimpleFragment extends Fragment implements HogeActionBar.OnMenuClickListener {
    protected Context mContext;
    protected Activity mActivity;
    protected Bundle bundle;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected int index;
    protected FinalDb fdb;
    protected HogeActionBar actionBar;
    protected View mContentView;
    protected View mRequestLayout;
    protected View mLoadingFailureLayout;

    /** The content; it may lay the loading and failure layouts into itself with initBaseViews. */
    protected abstract View getContentView(LayoutInflater inflater);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        mContext = mActivity;
        bundle = getArguments() == null ? new Bundle() : getArguments();
        sign = bundle.getString(Constants.SIGN);
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = ConfigureUtils.getApiData(sign);
        index = ConvertUtils.toInt(String.valueOf(bundle.get(Constants.INDEX)), 0);
        fdb = Util.getFinalDb();
        actionBar = new HogeActionBar(mActivity);
        actionBar.setMenuClickListener(this);
        initActionBar();
        View content = getContentView(inflater);
        int barHeight = Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/navBarHeight", 45));
        FrameLayout root = new FrameLayout(mActivity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (isBelowActionBar() && actionBar.getVisibility() == View.VISIBLE) {
            params.topMargin = barHeight;
        }
        root.addView(content, params);
        root.addView(actionBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
        return root;
    }

    /** The module's name on the bar in the configured colours. */
    protected void initActionBar() {
        actionBar.setTitle(ConfigureUtils.getMultiValue(module_data, "name", ""));
        actionBar.setColors(module_data);
        if ("1".equals(bundle.getString(Constants.HIDE_ACTIONBAR))) {
            actionBar.setVisibility(View.GONE);
        }
    }

    /** Whether the content begins under the action bar; else the bar lies over its top. */
    protected boolean isBelowActionBar() {
        return false;
    }

    /** A view of the action bar was clicked; the base adds none. */
    @Override
    public void onMenuClick(int mid, View v) {
    }

    /** Called once the module's tabs are in place, for a module that then changes its tab. */
    protected void dynamicChangeTab() {
    }

    /** Lays the loading layout (shown) and the failure layout (hidden) into the content. */
    protected void initBaseViews(View view) {
        LayoutInflater.from(mActivity).inflate(R.layout.base_state_layout, (ViewGroup) view, true);
        mRequestLayout = view.findViewById(R.id.request_layout);
        mLoadingFailureLayout = view.findViewById(R.id.loading_failure_layout);
    }

    protected void showProgressView(boolean anim, View content) {
        show(anim, mRequestLayout, mLoadingFailureLayout, content);
    }

    protected void showLoadingFailureContainer(boolean anim, View content) {
        show(anim, mLoadingFailureLayout, mRequestLayout, content);
    }

    protected void showContentView(boolean anim, View content) {
        show(anim, content, mRequestLayout, mLoadingFailureLayout);
    }

    private void show(boolean anim, View shown, View hidden1, View hidden2) {
        Util.setVisibility(hidden1, View.GONE);
        Util.setVisibility(hidden2, View.GONE);
        if (shown != null) {
            shown.setVisibility(View.VISIBLE);
            if (anim) {
                shown.startAnimation(AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_in));
            }
        }
    }
}
