/*
 * Lays out a RelativeLayout bar from four children added in this order: a left LinearLayout pinned
 * left, a menu LinearLayout pinned right, a centred single-line title, and a hidden divider one
 * pixel high along the bottom. The back ImageView is created but not added; a caller puts it in
 * place with addLeftView. Left views and menus both pass through listen, which wraps their clicks,
 * debounced or not, and forwards them with their id to the one listener. Only menus are also kept
 * by id, so that they can be replaced or removed one at a time.
 */
package com.zenbefen.android.factory.actionbar;

import android.content.Context;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.Map;

/**
 * The app's own action bar: views on the left (the back view among them), a centred title, menus
 * on the right and a divider under it. A click on a left view or a menu reaches the listener's
 * onMenuClick with the id it was added under.
 */
public class HogeActionBar extends RelativeLayout {
    public interface OnMenuClickListener {
        void onMenuClick(int mid, View v);
    }

    private final LinearLayout leftLayout;
    private final LinearLayout menuLayout;
    private final TextView titleView;
    private final View divider;
    private final ImageView backView;
    /**
     * Menus by id; left views are not tracked, so they can only be removed all at once.
     */
    private final SparseArray<View> menus = new SparseArray<>();
    /**
     * Null until setMenuClickListener is called, and until then clicks are dropped.
     */
    private OnMenuClickListener listener;

    public HogeActionBar(Context context) {
        super(context);
        leftLayout = new LinearLayout(context);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftLayout, leftParams);

        menuLayout = new LinearLayout(context);
        menuLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams menuParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        menuParams.addRule(ALIGN_PARENT_RIGHT);
        addView(menuLayout, menuParams);

        // Added after both side layouts, so it is drawn above them where they meet.
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine();
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        divider = new View(context);
        // Hidden until setDividerVisible(true); its height is one pixel, not one dp.
        divider.setVisibility(GONE);
        divider.setBackgroundColor(0xffdddddd);
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        dividerParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(divider, dividerParams);

        backView = new ImageView(context);
        backView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // A 10 dp padding inside a 45 dp wide cell leaves about 25 dp for the arrow, and
        // CENTER_INSIDE scales a larger image down to fit.
        backView.setPadding(Util.toDip(10), Util.toDip(10), Util.toDip(10), Util.toDip(10));
        backView.setImageResource(R.drawable.nav_back_selector);
        // It uses LinearLayout params because its place is inside leftLayout.
        backView.setLayoutParams(new LinearLayout.LayoutParams(Util.toDip(45), LayoutParams.MATCH_PARENT));
    }

    public void setMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** The module's bar and title colours, else the app's. */
    public void setColors(Map<String, String> module_data) {
        setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map,
                "attrs/navBarBackground", "attrs/navBarBackground", "#d81e06"));
        titleView.setTextColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map,
                "attrs/navBarTitleColor", "attrs/navBarTitleColor", "#ffffff"));
    }

    public ImageView getBackView() {
        return backView;
    }

    public void setBackView(int resId) {
        backView.setImageResource(resId);
    }

    public void addLeftView(int id, View view) {
        addLeftView(id, view, true);
    }

    /** effective: repeated clicks within half a second count once. */
    public void addLeftView(int id, View view, boolean effective) {
        // A view already inside another layout is detached first, because a view can have only one
        // parent and adding it there would throw.
        detach(view);
        leftLayout.addView(view);
        listen(id, view, effective);
    }

    public void removeAllLeftView() {
        leftLayout.removeAllViews();
    }

    public void addMenu(int id, View view, boolean effective) {
        // Adding under an id already in use replaces the old menu, so menu ids stay unique; the
        // new view goes at the end of the row.
        removeMenu(id);
        detach(view);
        menus.put(id, view);
        menuLayout.addView(view);
        listen(id, view, effective);
    }

    public void removeMenu(int id) {
        View menu = menus.get(id);
        if (menu != null) {
            menuLayout.removeView(menu);
            menus.remove(id);
        }
    }

    public void setDividerVisible(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    private void detach(View view) {
        // Precondition: a view passed in that already has a parent must have a LinearLayout as
        // that parent, or this cast throws.
        if (view.getParent() != null) {
            ((LinearLayout) view.getParent()).removeView(view);
        }
    }

    /**
     * Replaces any click listener the view had; the final id is captured so each view reports the
     * id it was added under.
     */
    private void listen(final int id, View view, boolean effective) {
        if (effective) {
            view.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    click(id, v);
                }
            });
        } else {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    click(id, v);
                }
            });
        }
    }

    private void click(int id, View v) {
        if (listener != null) {
            listener.onMenuClick(id, v);
        }
    }
}
