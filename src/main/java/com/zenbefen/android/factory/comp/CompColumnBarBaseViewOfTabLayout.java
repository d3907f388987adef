/*
 * Builds a horizontal tab bar over a ViewPager with the MagicIndicator CommonNavigator. It can
 * also show a column-sort panel, opened from a button at the bar's right edge. The constructor
 * inflates the layout and adds a divider and fade views. setModuleData copies colors, sizes and
 * flags from the module config into fields, which setCompBar and each title view read later. The
 * sort button and the panel's item clicks share the sortPageVisibility flag, and both go through
 * openColumnSort to slide the panel in or out.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compcolumnbarbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;
import com.zenbefen.android.factory.views.tab.TabSortStyle1LayoutNew;
import com.zenbefen.android.factory.views.tab.TabSortStyle2LayoutNew;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * 使用magicindicator框架实现自定义效果
 */
public class CompColumnBarBaseViewOfTabLayout extends CompColumnBarBaseOfTabLayout {
    /**
     * Found in the inflated layout and handed out by getTabLayout as the MagicIndicator that
     * setCompBar binds to the pager.
     */
    protected HogeTabLayout mTabLayout;
    protected Context mContext;
    protected ViewPager mViewPager;
    protected CommonNavigator commonNavigator;

    protected int columnBottomLineColor = Color.LTGRAY;
    /**
     * Kept as a dp string and parsed with ConvertUtils.toFloat when the divider is built;
     * setModuleData replaces it with the config value, default "1".
     */
    protected String columnBottomLineHeight = "0.5";//dp
    protected int columnHeight = 35;
    protected int paddingLeft, paddingTop, marginLeft, marginTop;
    private int columnSelectColor = Color.LTGRAY;
    private int columnDefaultColor = Color.LTGRAY;
    protected int cursorBackground = 0;
    protected int cursorLineColor = 0;
    protected int cursorLineHeight = Util.dip2px(1.5f);
    protected boolean columnAverage = true;
    /**
     * Spacing in px; setModuleData derives it from the configured columnSpace, and setCompBar
     * gives half of it to each tab item as padding.
     */
    protected int tagPading = Util.toDip(12);
    protected float columnFontSize = 15;
    protected Map<String, String> module_data;
    private List<TagBean> tagBeanList;
    private CommonNavigatorAdapter commonNavigatorAdapter;
    /**
     * True while the sort panel is open; it is flipped after each openColumnSort call, which
     * receives the value from before the flip, so true there means close.
     */
    private boolean sortPageVisibility;
    protected Animation animIn;
    protected Animation animOut;
    private RelativeLayout mTabSortTopLayout;
    private RelativeLayout mTabSortHeader1, mTabSortHeader2;
    private TabSortBaseViewNew mTabSortBase;
    private ImageView mTabSortView;
    private ImageView mTabSortViewStyle1, mTabSortViewStyle2;
    private TextView mTabSortSearchCancle;

    private RelativeLayout mTabSortContainerLayout;

    //排序
    private String colunnOrderType;
    /**
     * 1 turns sorting on: setCompBar then reserves 45dp at the right and no longer forces equal
     * widths for small tag counts.
     */
    private int openColumnSort;

    /**
     * False for sort style 2, where the button opens and closes the panel without rotating.
     */
    private boolean sortBtnChangeAnim = true;
    /**
     * Bound to the looper of the thread that constructs this view; used to defer handing tag lists
     * to the sort panel.
     */
    private Handler handler = new Handler();
    private TabSortBaseViewNew.ITabSort listener;
    private List<TagBean> net_list;
    private FinalDb fdb;
    protected HogeActionBar actionBar;
    protected ImageView mFadeLeftView, mFadeRightView;
    private RelativeLayout.LayoutParams fadeleftpar;

    public CompColumnBarBaseViewOfTabLayout(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CompColumnBarBaseViewOfTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public static CompColumnBarBaseViewOfTabLayout getInstance(Context mContext) {
        return new CompColumnBarBaseViewOfTabLayout(mContext);
    }

    /**
     * Runs from both constructors, before setModuleData, so the divider takes the field defaults:
     * light gray, 0.5dp, placed below a 35dp column.
     */
    private void initView() {
        addDivider();
        View view = LayoutInflater.from(mContext).inflate(R.layout.default_tablayout, null);
        mTabLayout = view.findViewById(R.id.hoge_tab_layout);
        mTabSortViewStyle1 = view.findViewById(R.id.tab_right_sort_style1);
        mTabSortViewStyle2 = view.findViewById(R.id.tab_right_sort_style2);
        mTabSortTopLayout = view.findViewById(R.id.tab_sort_top_layout);
        mTabSortHeader1 = view.findViewById(R.id.tab_sort_style1_header_layout);
        mTabSortHeader2 = view.findViewById(R.id.tab_sort_style2_header_layout);
        mTabSortSearchCancle = view.findViewById(R.id.tab_sort_search_cancle);
        // The right fade image comes from the layout, while initFadeView creates the left one in
        // code.
        mFadeRightView = view.findViewById(R.id.fade_view);
        addView(view);
        initFadeView();
    }

    protected void addDivider() {
        View divider = new View(mContext);
        divider.setBackgroundColor(columnBottomLineColor);
        // Spans Variable.WIDTH and has a top margin of the column height, so it sits just under
        // the tab row.
        RelativeLayout.LayoutParams dividerpar = new RelativeLayout.LayoutParams(Variable.WIDTH, Util.dip2px(ConvertUtils.toFloat(columnBottomLineHeight)));
        dividerpar.setMargins(0, Util.toDip(columnHeight), 0, 0);
        divider.setLayoutParams(dividerpar);
        addView(divider);
    }

    protected void initFadeView() {
        // Created only when not yet set, so repeat calls don't add a second left fade view.
        if (mFadeLeftView == null) {
            mFadeLeftView = new ImageView(mContext);
            mFadeLeftView.setScaleType(ImageView.ScaleType.FIT_XY);
            fadeleftpar = new RelativeLayout.LayoutParams(Util.toDip(10), Util.toDip(columnHeight));
            fadeleftpar.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            addView(mFadeLeftView, fadeleftpar);
        }
        if (mFadeRightView != null) {
            mFadeRightView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Matches the right fade's height to the column height by editing the inflated layout
            // params in place.
            mFadeRightView.getLayoutParams().height = Util.toDip(columnHeight);
        }
    }

    /**
     * Shows the left fade when passed true, which openColumnSort does while closing the panel, and
     * hides it while the panel opens.
     */
    protected void setFadeView(boolean sortPageVisibility) {
        Util.setVisibility(mFadeLeftView, sortPageVisibility ? VISIBLE : GONE);
    }

    @Override
    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
        mTabLayout.setModuleData(module_data);
        setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnBackgroundColor", "#ffffff"));
        columnFontSize = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnFontSize", 14);
        columnAverage = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnAverage", "0"));
        // Half the configured space, converted to px; with the default 30 this is dip2px(15), and
        // each tab later gets half of that again as padding.
        tagPading = Util.dip2px(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnSpace", 30) * 0.5f);
        columnBottomLineHeight = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnBottomLineHeight", "1");
        columnBottomLineColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnBottomLineColor", "#cccccc");
        columnHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35);
        // Selected text color falls back to the app-wide colorScheme in config_map, and to #ef4850
        // when neither key is set.
        columnSelectColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ef4850"));
        columnDefaultColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnFontColor", "#999999");
        cursorBackground = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnCheckedBackgroundColor", "#00000000");

        openColumnSort = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0);
        // Only a non-default height resizes this view, which needs layout params already attached;
        // at 35 the existing height is kept.
        if (columnHeight != 35) {
            getLayoutParams().height = Util.toDip(columnHeight);
        }

        // Cursor line color and height are stored here but not read by this class's own code.
        cursorLineColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#00000000");
        cursorLineHeight = Util.dip2px(ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnUnderLineHeight", "2")));
    }

    @Override
    public void setTagBeanList(List<TagBean> tagBeanList) {
        // Only stores the list; the adapter reads it each time, so a new list appears after
        // updateViewPager or setCompBar.
        this.tagBeanList = tagBeanList;
    }

    @Override
    public MagicIndicator getTabLayout() {
        return mTabLayout;
    }

    @Override
    public void setActionBar(HogeActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void updateViewPager(boolean hasChange) {
        // Does nothing until setCompBar has created the navigator and adapter.
        if (commonNavigator != null && commonNavigatorAdapter != null) {
            commonNavigator.notifyDataSetChanged(hasChange);
        }
    }

    @Override
    public void setCompBar(ViewPager mViewPager, final ViewPager.OnPageChangeListener myOnPageChangeListener) {
        this.mViewPager = mViewPager;
        commonNavigator = new CommonNavigator(mContext);
        // Equal-width mode for fewer than five tags with sorting off, or whenever columnAverage is
        // set; e.g. 4 tags with openColumnSort 0 spread evenly, while 4 tags with sorting on keep
        // their natural widths unless columnAverage is set.
        if ((tagBeanList != null && tagBeanList.size() < 5 && openColumnSort == 0) || columnAverage) {
            //平均铺满
            commonNavigator.setAdjustMode(true);
        }
        if (openColumnSort == 1) {
            // Leaves 45dp at the right for the sort button, the same gap initColumnSortLayout
            // gives the right fade view.
            commonNavigator.setRightPadding(Util.toDip(45));
        }
        commonNavigator.setTabItemPadding(tagPading / 2, paddingTop);
        commonNavigator.setTabItemMargin(marginLeft, marginTop);
        commonNavigator.setAdapter(getCommonNavigatorAdapter());
        mTabLayout.setNavigator(commonNavigator);
        // Binding lets the indicator follow page swipes and passes page changes on to the caller's
        // listener.
        mTabLayout.bind(mViewPager, myOnPageChangeListener);
    }

    private CommonNavigatorAdapter getCommonNavigatorAdapter() {
        // Built once and reused by later setCompBar calls; it reads tagBeanList and the style
        // fields when the navigator asks, not when it is created.
        if (commonNavigatorAdapter == null) {
            commonNavigatorAdapter = new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // A null list counts as zero titles rather than failing.
                    return tagBeanList == null ? 0 : tagBeanList.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    // Colors and size are read as each title is built, so they reflect the values
                    // from the latest setModuleData.
                    SimplePagerTitleView simplePagerTitleView = getPagerTitleView();
                    simplePagerTitleView.setNormalColor(columnDefaultColor);
                    simplePagerTitleView.setSelectedColor(columnSelectColor);
                    simplePagerTitleView.setTextSize(columnFontSize);
                    simplePagerTitleView.setText(tagBeanList.get(index).getName());
                    simplePagerTitleView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap only moves the pager; the indicator and title colors follow
                            // through the binding made in setCompBar.
                            mViewPager.setCurrentItem(index);
                        }
                    });
                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    return getPagerIndicator();
                }
            };
        }
        return commonNavigatorAdapter;
    }

    /**
     * Subclass hook for the title style; the default fades the text color between normal and
     * selected while paging.
     */
    protected SimplePagerTitleView getPagerTitleView() {
        return new ColorTransitionPagerTitleView(mContext);
    }

    /**
     * Subclass hook for the indicator drawn under the selected title; the default is a line
     * indicator.
     */
    protected IPagerIndicator getPagerIndicator() {
        return new LinePagerIndicator(mContext);
    }

    @Override
    public int getPosition() {
        // Needs setCompBar to have run, since commonNavigator is created there.
        return commonNavigator.getCurrentPosition();
    }

    @Override
    public boolean isOutLinkTag() {
        return false;
    }


    /**
     * Rotates the button from 0 to 45 degrees on open and back on close. It passes the pre-toggle
     * state and the current tab to openColumnSort, then flips the flag.
     */
    private void setListener() {
        mTabSortView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortBtnChangeAnim)
                    mTabSortView.startAnimation(sortPageVisibility ? getRotateAnim(45f, 0f) : getRotateAnim(0f, 45f));
                openColumnSort(sortPageVisibility, getPosition());
                sortPageVisibility = !sortPageVisibility;
            }
        });
    }

    @Override
    public void initColumnSortLayout(RelativeLayout mTabSortContainerLayout) {
        this.mTabSortContainerLayout = mTabSortContainerLayout;
        animIn = AnimationUtils.loadAnimation(mContext, com.zenbefen.android.factory.compbase.R.anim.slide_in_top);
        animOut = AnimationUtils.loadAnimation(mContext, com.zenbefen.android.factory.compbase.R.anim.slide_out_top);
        // Only "2" selects style 2; any other value, including the default "1", selects style 1.
        colunnOrderType = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnOrderType", "1");
        // The choice of mTabSortView and mTabSortBase happens only when both header layouts were
        // found in the inflated layout.
        if (mTabSortHeader2 != null && mTabSortHeader1 != null) {
            if (TextUtils.equals("2", colunnOrderType)) {
                sortBtnChangeAnim = false;
                mTabSortView = mTabSortViewStyle2;
                mTabSortBase = TabSortStyle2LayoutNew.getInstance(mContext);
                mTabSortBase.setModule_data(module_data);
                mTabSortSearchCancle.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff4c87"));
                Util.setVisibility(mTabSortHeader2, VISIBLE);
                // Style 2 pushes the panel content 15dp down inside the container.
                mTabSortContainerLayout.setPadding(0, Util.toDip(15), 0, 0);
            } else {
                sortBtnChangeAnim = true;
                mTabSortView = mTabSortViewStyle1;
                mTabSortBase = TabSortStyle1LayoutNew.getInstance(mContext);
                Util.setVisibility(mTabSortHeader1, VISIBLE);
            }
        }
        if (mFadeRightView != null) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mFadeRightView.getLayoutParams();
            // Moves the right fade clear of the 45dp sort button area.
            p.setMargins(0, 0, Util.toDip(45), 0);
        }
        // Comes after the style choice because the listener is attached to whichever button was
        // chosen.
        setListener();
        mTabSortView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnBackgroundColor", "#ffffff"));
        Util.setVisibility(mTabSortView, View.VISIBLE);
        mTabSortBase.initHeaderView(mTabSortTopLayout);
        // Picking an item inside the panel toggles it like the button does, but passes the picked
        // position instead of the current tab.
        mTabSortBase.setOnTabItemClickListener(new TabSortBaseViewNew.OnTabItemClickListener() {
            @Override
            public void onTabItemClick(int position) {
                if (sortBtnChangeAnim)
                    mTabSortView.startAnimation(sortPageVisibility ? getRotateAnim(45f, 0f) : getRotateAnim(0f, 45f));
                openColumnSort(sortPageVisibility, position);
                sortPageVisibility = !sortPageVisibility;
            }
        });
        // The panel fills the container that the caller supplies.
        if (mTabSortContainerLayout != null && mTabSortBase != null) {
            mTabSortContainerLayout.addView(mTabSortBase, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void setColumnSortParams(final List<TagBean> tagBeanList, final List<TagBean> net_list, int tag_id, final FinalDb finalDb) {
        this.tagBeanList = tagBeanList;
        this.net_list = net_list;
        this.fdb = finalDb;
        // Deferred to the handler's looper, so setTagList runs after the current message;
        // mTabSortBase must exist by then, meaning initColumnSortLayout has run. The "uniqueid"
        // key defaults to "news".
        handler.post(new Runnable() {

            @Override
            public void run() {
                mTabSortBase.setTagList(tagBeanList, net_list, finalDb, ConfigureUtils.getMultiValue(module_data, "uniqueid", "news"));
            }
        });
    }

    @Override
    public void setTabSortListener(TabSortBaseViewNew.ITabSort listener) {
        this.listener = listener;
    }

    @Override
    public void openColumnSort(boolean sortPageVisibility, int position) {
        // True means the panel is open now and is being closed.
        if (sortPageVisibility) {//close
            // The slide-out starts before the views are set to GONE in the same pass.
            mTabSortContainerLayout.startAnimation(animOut);
            Util.setVisibility(mTabSortContainerLayout, GONE);
            Util.setVisibility(mTabSortTopLayout, GONE);
            mTabSortBase.setTabSortVisibility(false, position, listener);
        } else {
            // Made visible first so the slide-in that follows is drawn.
            Util.setVisibility(mTabSortContainerLayout, View.VISIBLE);
            Util.setVisibility(mTabSortTopLayout, View.VISIBLE);
            mTabSortBase.setTabSortVisibility(true, position, listener);
            mTabSortContainerLayout.startAnimation(animIn);
        }
        setFadeView(sortPageVisibility);
    }

    /**
     * 旋转动画
     */
    public static RotateAnimation getRotateAnim(Float start, Float end) {
        // Pivots on the view's center (0.5 of its own width and height); fill-after holds the end
        // angle, so the button stays at 45 degrees while the panel is open.
        RotateAnimation anim = new RotateAnimation(start, end, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(500);
        anim.setFillAfter(true);
        anim.setStartOffset(0);
        return anim;
    }
}
