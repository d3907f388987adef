package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * A column bar on the indicator package: titles from a column list over a pager, with an optional
 * column sort panel in a container the caller gives.
 */
public abstract class CompColumnBarBaseOfTabLayout extends RelativeLayout {
    public CompColumnBarBaseOfTabLayout(Context context) {
        super(context);
    }

    public CompColumnBarBaseOfTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void setModuleData(Map<String, String> module_data);

    public abstract void setTagBeanList(List<TagBean> tagBeanList);

    public abstract MagicIndicator getTabLayout();

    public abstract void setActionBar(HogeActionBar actionBar);

    /** Shows the column list again; hasChange tells that it changed. */
    public abstract void updateViewPager(boolean hasChange);

    /** Follows this pager; the listener still gets the pager's events. */
    public abstract void setCompBar(ViewPager viewPager, ViewPager.OnPageChangeListener listener);

    public abstract int getPosition();

    public abstract boolean isOutLinkTag();

    public abstract void initColumnSortLayout(RelativeLayout tabSortContainerLayout);

    public abstract void setColumnSortParams(List<TagBean> tagBeanList, List<TagBean> net_list, int tag_id, FinalDb finalDb);

    public abstract void setTabSortListener(TabSortBaseViewNew.ITabSort listener);

    /** True closes the open panel, false opens it; position is the column shown. */
    public abstract void openColumnSort(boolean sortPageVisibility, int position);
}
