/*
 * Builds a horizontally scrolling column bar: a ColumnHorizontalScrollView inside this view holds
 * a RelativeLayout, which carries an optional cursor view and a LinearLayout of tag item views.
 * Callers configure it through chained setters (tag list, module_data, cursor and item providers,
 * pager, listener) and then call showColunmBar, which sizes the items, builds one view per TabData
 * and attaches them on a posted runnable before selecting the stored position. Every selection
 * goes through setCurrentIndex, which calls updatePosition (selected states, cursor geometry,
 * centring scroll, outbound-link handling) and then forwards the index to the ViewPager and the
 * page listener. During swipes, move slides the cursor between neighbouring items. The methods
 * share the position index, tagViews and tagsList, and tagViews' indexes match tagsList's indexes.
 */
package com.zenbefen.android.factory.comp;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.comp.views.ColumnHorizontalScrollView;
import com.zenbefen.android.factory.compcolumnbarbase.R;
import com.zenbefen.android.factory.interfaces.NavigatorListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.ui.util.ReflectResourceUtil;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.navigator.NavigatorUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.tab.TabPagerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CompColumnBarBaseView extends CompColumnBarBase {
    protected static final int DEFAULT_COUNT = 5;

    protected ArrayList<TabData> tagsList;
    protected ArrayList<View> tagViews;
    protected boolean isOutLinkTag;
    protected IColumnBarCursor iColumnBarCursor;
    protected IColumnBarItem iColumnBarItem;
    /**
     * Set by initTagWidth to a pixel width when items are averaged, or to WRAP_CONTENT otherwise;
     * showColunmBar uses it as a fixed width only when it is greater than 0, so the WRAP_CONTENT
     * case also ends up as WRAP_CONTENT there.
     */
    protected int itemWidth = 0;
    protected boolean isColumnItemZoom = false;

    protected boolean columnAverage = true;
    protected boolean openColumnSort = false;
    /**
     * Overwritten by setModule_data with half the configured columnSpace, converted from dp to px.
     */
    protected int tagPading = Util.toDip(12);
    protected float columnFontSize = 15.0f;
    protected ColorStateList columeFontStateList;

    protected int cursorBackground = 0x000000;
    protected int cursorLineColor = 0x000000;
    protected int cursorLineHeight = Util.dip2px(1.5f);
    /**
     * Height of the bottom divider in dp, kept as text and parsed only when the divider is
     * created.
     */
    protected String columnBottomLineHeight = "0.5";

    protected int columnBottomLineColor = 0xffcccccc;
    /**
     * Index of the selected tag, changed by updatePosition and by the click handler; when it is
     * out of range for tagViews, the code falls back to view 0.
     */
    protected int position = 0;
    protected TabPagerView tagPagerView;
    private ViewPager viewPager;
    protected OnPageSelectListener pageSelectListener;
    protected int maxCount = DEFAULT_COUNT;

    protected int extraWidthPixels = 0;
    /**
     * Caches the cursor-line width per label text, so the text is measured once and labels with
     * the same text share one width.
     */
    protected HashMap<String, Integer> cursorWidthMap = new HashMap<String, Integer>();
    protected Map<String, String> module_data;
    protected HogeActionBar actionBar;
    private Animation scaleAnimation;
    private Animation reconeryScaleAnimation;

    private int cursorWidth = 0;
    private boolean isMainTab = false;
    private boolean isShowDriver = true;
    /**
     * When true, re-selecting the current TextView item re-applies its selected state instead of
     * leaving it unchanged.
     */
    private boolean isCurrentSelect = false;

    public static CompColumnBarBaseView getInstance(Context mContext) {
        return new CompColumnBarBaseView(mContext);
    }

    public CompColumnBarBaseView(Context context) {
        super(context);
        initView(context);
    }

    protected RelativeLayout mColumnBarLayout;
    protected LinearLayout mColumnBarlItemLayout;
    protected RelativeLayout mColumnCursorLayout;
    protected View mCursorView;
    protected View mCursorLine;
    protected RelativeLayout.LayoutParams cursorview_par;
    protected RelativeLayout.LayoutParams cursorLine_par;
    protected View mColumnItem;
    protected View mDriverView;
    protected boolean isHasFadeView;

    protected Context mContext;
    protected ColumnHorizontalScrollView mScrollLayout;

    /**
     * The scroll container is added before the fade images, so the fades sit above it in drawing
     * order. The two animations loaded here are used by updatePosition only when item zoom is
     * enabled.
     */
    private void initView(Context context) {
        mContext = context;
        mScrollLayout = new ColumnHorizontalScrollView(mContext);
        mScrollLayout.setHorizontalScrollBarEnabled(false);
        // 水平滚动条是否消失
        mScrollLayout.setScrollbarFadingEnabled(false);
        // 关闭边缘效果（阴影）
        mScrollLayout.setFadingEdgeLength(0);
        // 设置永不过渡滑动
        mScrollLayout.setOverScrollMode(ColumnHorizontalScrollView.OVER_SCROLL_NEVER);
        // The fades are toggled only when isHasFadeView is set, which initTagWidth does only for
        // non-averaged items. onLeft hides the left fade, onRight hides the right one, and
        // onMiddle shows both.
        mScrollLayout.setOnScrollListener(new ColumnHorizontalScrollView.OnScrollListener() {
            @Override
            public void onRight() {
                if (isHasFadeView) {
                    Util.setVisibility(mFadeLeftView, View.VISIBLE);
                    Util.setVisibility(mFadeRightView, View.GONE);
                }
            }

            @Override
            public void onMiddle() {
                if (isHasFadeView) {
                    Util.setVisibility(mFadeLeftView, View.VISIBLE);
                    Util.setVisibility(mFadeRightView, View.VISIBLE);
                }
            }

            @Override
            public void onLeft() {
                if (isHasFadeView) {
                    Util.setVisibility(mFadeLeftView, View.GONE);
                    Util.setVisibility(mFadeRightView, View.VISIBLE);
                }
            }
        });
        // The scroll container fills this view; setLogView later replaces these params with side
        // margins.
        addView(mScrollLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        mColumnBarLayout = new RelativeLayout(mContext);
        mScrollLayout.addView(mColumnBarLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        initFadeView();
        scaleAnimation = AnimationUtils.loadAnimation(mContext, R.anim.textview_scale);
        reconeryScaleAnimation = AnimationUtils.loadAnimation(mContext, R.anim.textview_recovery_scale);
    }

    protected ImageView mFadeLeftView;
    protected ImageView mFadeRightView;
    private RelativeLayout.LayoutParams fadeleftpar;
    private RelativeLayout.LayoutParams faderightpar;

    /**
     * Safe to call more than once because each image is created only when its field is still null.
     * Each image is 10 dp wide and pinned to its edge. No drawable is set here, so the images show
     * nothing until one is assigned.
     */
    protected void initFadeView() {
        if (mFadeLeftView == null) {
            mFadeLeftView = new ImageView(mContext);
            mFadeLeftView.setScaleType(ImageView.ScaleType.FIT_XY);
            fadeleftpar = new RelativeLayout.LayoutParams(Util.toDip(10), LayoutParams.MATCH_PARENT);
            fadeleftpar.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            addView(mFadeLeftView, fadeleftpar);
        }
        if (mFadeRightView == null) {
            mFadeRightView = new ImageView(mContext);
            mFadeRightView.setScaleType(ImageView.ScaleType.FIT_XY);
            faderightpar = new RelativeLayout.LayoutParams(Util.toDip(10), LayoutParams.MATCH_PARENT);
            faderightpar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            addView(mFadeRightView, faderightpar);
        }
    }

    /**
     * 设置标签
     */
    @Override
    public CompColumnBarBase setTagsList(ArrayList<TabData> tagsList) {
        // A null or empty list is rejected, so getTagSize returns 0 only while no list has been
        // set.
        if (tagsList == null || tagsList.size() == 0) {
            throw new RuntimeException("标签数不能为0");
        }
        this.tagsList = tagsList;
        return this;
    }

    /**
     * 设置logo
     */
    @Override
    public CompColumnBarBase setLogView(int leftResId, final int rightResId) {
        // Adds 40 dp logo images at both edges, then re-adds the scroll container with 40 dp side
        // margins so the items are laid out between the logos rather than under them.
        ImageView leftView = new ImageView(mContext);
        leftView.setScaleType(ImageView.ScaleType.FIT_XY);
        leftView.setImageResource(leftResId);
        RelativeLayout.LayoutParams leftLayout = new RelativeLayout.LayoutParams(Util.toDip(40), LayoutParams.MATCH_PARENT);
        leftLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(leftView, leftLayout);

        ImageView rightView = new ImageView(mContext);
        rightView.setImageResource(rightResId);
        rightView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams rightLayout = new RelativeLayout.LayoutParams(Util.toDip(40), LayoutParams.MATCH_PARENT);
        rightLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(rightView, rightLayout);

        removeView(mScrollLayout);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(Util.toDip(40), 0, Util.toDip(40), 0);
        addView(mScrollLayout, layoutParams);
        return this;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * Only the first call builds the layout; later calls just clear the old items. The cursor view
     * is added before the item layout so it is drawn beneath the items. The background, the 45 dp
     * sort padding and the divider are therefore fixed by the field values present at the first
     * call.
     */
    private void addColumnBarTagLayout() {
        if (mColumnBarlItemLayout != null) {
            mColumnBarlItemLayout.removeAllViews();
        } else {
            if (iColumnBarCursor != null) {
                mCursorView = iColumnBarCursor.getCursorView();
                mColumnBarLayout.addView(mCursorView);
            }
            mColumnBarlItemLayout = new LinearLayout(mContext);
            mColumnBarlItemLayout.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            mColumnBarLayout.addView(mColumnBarlItemLayout, lp);

            // On a main tab, the configured menu background colour is applied only when the
            // drawable lookup for "menu_picture" returns 0.
            if (isMainTab) {
                int rid = ReflectResourceUtil.getDrawableId(mContext, "menu_picture");
                if (rid == 0) {
                    mColumnBarLayout.setBackgroundColor(ConfigureUtils.parseColor(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/menuBackgroundColor", "#ffffff")));
                }
            } else {
                mColumnBarLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnBackgroundColor", "#ffffff"));
            }
            // With openColumnSort on, 45 dp is reserved on the right, both as the right fade's
            // margin and as the scroll container's padding, so the items and the fade both stop
            // before that strip.
            if (faderightpar != null) {
                faderightpar.setMargins(0, 0, openColumnSort ? Util.toDip(45) : 0, 0);
                mFadeRightView.setLayoutParams(faderightpar);
            }
            mScrollLayout.setPadding(0, 0, openColumnSort ? Util.toDip(45) : 0, 0);
            // The divider is created once. Its height comes from columnBottomLineHeight in dp, for
            // example "0.5" becomes half a dp converted to px.
            if (isShowDriver && mDriverView == null) {
                mDriverView = new View(mContext);
                mDriverView.setBackgroundColor(columnBottomLineColor);
                RelativeLayout.LayoutParams driverpar = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(ConvertUtils.toFloat(columnBottomLineHeight)));
                driverpar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                addView(mDriverView, driverpar);
            }
        }
    }

    @Override
    public CompColumnBarBase setModule_data(Map<String, String> module_data) {
        // Reads every style value from module_data and should be called before showColunmBar,
        // because the layout reads these fields when it is first built. For example, a columnSpace
        // of 30 gives a tagPading of 15 dp. columnLogoIsShow adds the logos only when its value is
        // exactly "1".
        this.module_data = module_data;
        columnFontSize = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnFontSize", 14);
        columnAverage = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnAverage", "0"));
        tagPading = Util.dip2px(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnSpace", 30) * 0.5f);

        cursorBackground = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnCheckedBackgroundColor", "#00000000");
        cursorLineColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#00000000");
        cursorLineHeight = Util.dip2px(ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnUnderLineHeight", "2")));

        columnBottomLineHeight = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnBottomLineHeight", "1");
        columnBottomLineColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnBottomLineColor", "#cccccc");
        openColumnSort = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumnSort", "0"));
        if ("1".equals(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnLogoIsShow", "0"))) {
            setLogView(R.drawable.hs_icon_logo, R.drawable.icon_message);
        }
        return this;
    }

    @Override
    public CompColumnBarBase initNavigatorData(final Context mContext, String default_url, final IColumnNavigatorListener mIColumnNavigatorListener) {
        // Both callbacks hop to the UI thread through a cast to Activity, so mContext must be an
        // Activity. A null listener is allowed, and the callbacks are then simply dropped.
        NavigatorUtil.getNavigatorData(mContext, module_data, default_url, "/CompColumnBar", new NavigatorListener() {
            @Override
            public void success(final NavBean mNavBean, final String response) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mIColumnNavigatorListener != null) {
                            mIColumnNavigatorListener.success(mNavBean, response);
                        }
                    }
                });
            }

            @Override
            public void error() {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mIColumnNavigatorListener != null) {
                            mIColumnNavigatorListener.error();
                        }
                    }
                });
            }
        });
        return this;
    }

    @Override
    public CompColumnBarBase isMainTab(boolean isMainTab) {
        this.isMainTab = isMainTab;
        return this;
    }

    @Override
    public CompColumnBarBase showDriver(boolean isShowDriver) {
        this.isShowDriver = isShowDriver;
        return this;
    }

    @Override
    public CompColumnBarBase setColumnItemZoom(boolean isColumnItemZoom) {
        this.isColumnItemZoom = isColumnItemZoom;
        return this;
    }

    @Override
    public CompColumnBarBase setExtraWidthPixels(int extraWidthPixels) {
        this.extraWidthPixels = extraWidthPixels;
        return this;
    }

    @Override
    public boolean isOutLinkTag() {
        return isOutLinkTag;
    }

    @Override
    public CompColumnBarBase setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    @Override
    public CompColumnBarBase setColumnAverage(boolean columnAverage) {
        this.columnAverage = columnAverage;
        return this;
    }

    @Override
    public void showColunmBar() {
        if (getTagSize() == 0) {
            return;
        }
        initTagWidth();
        if (tagViews == null) {
            tagViews = new ArrayList<>();
        } else {
            tagViews.clear();
        }
        if (iColumnBarCursor == null) {
            // The getters are public and can be overridden by subclasses to supply a default
            // cursor or item provider when none was set.
            iColumnBarCursor = getiColumnBarCursor();
        }
        if (iColumnBarItem == null) {
            iColumnBarItem = getiColumnBarItem();
        }
        if (iColumnBarItem != null) {
            int size = tagsList.size();
            for (int i = 0; i < size; i++) {
                TabData tabData = tagsList.get(i);
                View tagView = iColumnBarItem.getItemView(i, tabData);
                // For non-TextView items, position is moved to the clicked index before
                // setCurrentIndex runs, so updatePosition sees the same view as both current and
                // next. It then deselects that view and reselects it, leaving it selected.
                // TextView items keep the old position, so updatePosition can deselect the
                // previous item.
                tagView.setOnClickListener(new OnClickEffectiveListener() {

                    @Override
                    public void onClickEffective(View v) {
                        if (!(v instanceof TextView)) {
                            View vCur = null;
                            if (position < tagViews.size()) {
                                vCur = tagViews.get(position);
                            } else {
                                vCur = tagViews.get(0);
                            }
                            vCur.setSelected(false);
                            position = (Integer) v.getTag();
                            v.setSelected(true);
                        }
                        setCurrentIndex((Integer) v.getTag());
                    }
                });
                // The tag stores the item's index, which the click handler and updatePosition use
                // to map a view back to its tagsList entry.
                tagView.setTag(i);
                tagViews.add(tagView);

                // Views that come with their own layout params keep them; the rest get itemWidth
                // (or wrap content) and full height.
                if (tagView.getLayoutParams() == null) {
                    tagView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth > 0 ? itemWidth : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                }
            }

            // Attaching happens on a post, on the UI queue. The extra 300 ms before selecting lets
            // the items be laid out, because updatePosition reads their width, left edge and
            // screen location.
            post(new Runnable() {
                @Override
                public void run() {
                    addColumnBarTagLayout();
                    for (View tagView : tagViews) {
                        mColumnBarlItemLayout.addView(tagView);
                    }
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setCurrentIndex(position);
                        }
                    }, 300);
                }
            });
        }
    }


    @Override
    public CompColumnBarBase setCurrentSelect(boolean currentSelect) {
        this.isCurrentSelect = currentSelect;
        return this;
    }

    protected void initTagWidth() {
        // Lists of four or fewer tags are always averaged, so columnAverage can be turned off only
        // for five or more. For example, with Variable.WIDTH 1080, extraWidthPixels 0 and 4 tags,
        // each item is 270 px wide and there are no fades. Integer division drops any remainder.
        columnAverage = tagsList.size() <= 4 ? true : columnAverage;
        if (columnAverage) {
            itemWidth = (Variable.WIDTH - extraWidthPixels) / tagsList.size();
            isHasFadeView = false;
        } else {
            itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
            isHasFadeView = true;
        }
    }

    protected ColorStateList getColumnTextColor() {
        // Built once and cached, so later module_data changes do not affect the colours.
        // Unselected items use columnFontColor (default #999999). Selected items use
        // button_backgroundcolor, falling back to the global colorScheme.
        if (columeFontStateList == null) {
            //高亮颜色
            int selectColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ef4850"));
            int defaultColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnFontColor", "#999999");
            int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_selected},//未选中
                    new int[]{android.R.attr.state_selected}//选中
            };
            int[] colors = new int[]{defaultColor, selectColor};
            columeFontStateList = new ColorStateList(states, colors);
        }
        return columeFontStateList;
    }

    @Override
    public CompColumnBarBase updatePosition(int position, boolean widthUnderline) {
        // An out-of-range index, for either the new or the stored position, falls back to view 0.
        // The stored position is updated before any checks. All of the work is skipped only when
        // the same TextView is selected again at a nonzero index; in that case the view is only
        // re-marked as selected, and only if isCurrentSelect is set.
        if (tagViews == null || tagViews.size() == 0) {
            return this;
        }
        View vNext = null;
        if (position < tagViews.size()) {
            vNext = tagViews.get(position);
        } else {
            vNext = tagViews.get(0);
        }

        View vCur = null;
        if (this.position < tagViews.size()) {
            vCur = tagViews.get(this.position);
        } else {
            vCur = tagViews.get(0);
        }

        this.position = position;
        if (!(vNext == vCur && vCur instanceof TextView && position != 0)) {
            // The zoom animations run only for TextView targets, shrinking the old item and
            // enlarging the new one.
            if (isColumnItemZoom && vNext instanceof TextView) {
                vCur.startAnimation(reconeryScaleAnimation);
                vNext.startAnimation(scaleAnimation);
            }
            vCur.setSelected(false);
            vNext.setSelected(true);

            // Only when widthUnderline is true does the cursor take the new item's full width and
            // left edge; move handles the gradual case.
            if (mCursorView != null && widthUnderline) {
                int width = vNext.getWidth();
                int posNext = vNext.getLeft();
                cursorview_par = (RelativeLayout.LayoutParams) mCursorView.getLayoutParams();
                cursorview_par.width = width;
                cursorview_par.leftMargin = posNext;
                mCursorView.setLayoutParams(cursorview_par);
                mCursorView.invalidate();
            }

            // The cursor line gets the label's measured text width plus 10 dp. For example, text
            // that measures 60 px gets 60 px plus Util.toDip(10), and the result is cached under
            // that text.
            if (mCursorLine != null && vNext instanceof TextView) {
                String s = ((TextView) vNext).getText().toString();
                if (cursorWidthMap.containsKey(s)) {
                    cursorWidth = cursorWidthMap.get(s);
                } else {
                    Rect bounds = new Rect();
                    TextPaint p = ((TextView) vNext).getPaint();
                    p.getTextBounds(s, 0, s.length(), bounds);
                    cursorWidth = bounds.width() + Util.toDip(10);
                    cursorWidthMap.put(s, cursorWidth);
                }

                cursorLine_par = (RelativeLayout.LayoutParams) mCursorLine.getLayoutParams();
                cursorLine_par.width = cursorWidth;
                mCursorLine.setLayoutParams(cursorLine_par);
            }

            // Scrolls so the item's centre lines up with half of Variable.WIDTH. For example, with
            // a width of 1080 and an item whose on-screen left is 900 and whose width is 200, the
            // centre is 1000, so the bar scrolls by 900 − 540 + 100 = 460 px. No scroll happens
            // when the item is already centred.
            int[] location = new int[2];
            vNext.getLocationOnScreen(location);
            if ((location[0] + vNext.getWidth() / 2) != Variable.WIDTH / 2) {
                mScrollLayout.smoothScrollBy(location[0] - (Variable.WIDTH / 2) + vNext.getWidth() / 2, 0);
            }

            isOutLinkTag = false;
            if (tagsList.get((Integer) vNext.getTag()).getTag() instanceof TagBean) {
                final TagBean bean = (TagBean) tagsList.get((Integer) vNext.getTag()).getTag();
                if (!TextUtils.isEmpty(bean.getLinkUrl()) && !bean.getLinkUrl().startsWith("mxuinner://")) {
                    isOutLinkTag = true;
                    Go2Util.goTo(mContext, "", bean.getLinkUrl(), "", null);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setCurrentIndex(0);
                        }
                    }, 1000);
                }
            }
        } else if (isCurrentSelect) {
            vCur.setSelected(true);
        }
        return this;
    }

    @Override
    public CompColumnBarBase move(int position, float positionOffset) {
        if (mColumnBarlItemLayout == null) {
            return this;
        }
        View currentTab = mColumnBarlItemLayout.getChildAt(position);
        if (currentTab == null) {
            return this;
        }
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // The last item has no neighbour, so the cursor stays on it whatever the offset.
        if (positionOffset > 0f && position < tagsList.size() - 1) {
            View nextTab = mColumnBarlItemLayout.getChildAt(position + 1);
            final float nextTabLeft = nextTab.getLeft();
            final float nextTabRight = nextTab.getRight();
            lineLeft = (positionOffset * nextTabLeft + (1f - positionOffset) * lineLeft);
            lineRight = (positionOffset * nextTabRight + (1f - positionOffset) * lineRight);
        }

        if (mCursorView != null) {
            cursorview_par = (RelativeLayout.LayoutParams) mCursorView.getLayoutParams();
            cursorview_par.width = (int) (lineRight - lineLeft);
            cursorview_par.leftMargin = (int) lineLeft;
            mCursorView.setLayoutParams(cursorview_par);
            mCursorView.invalidate();
        }
        return this;
    }

    @Override
    public CompColumnBarBase setCurrentIndex(int position) {
        updatePosition(position, true);
        if (viewPager != null) {
            viewPager.setCurrentItem(position, true);
        }

        if (pageSelectListener != null) {
            pageSelectListener.onPageSelect(position);
        }
        return this;
    }

    @Override
    public CompColumnBarBase setTagPagerView(TabPagerView tagPagerView) {
        // Takes the pager from the TabPagerView, which must not be null. Whichever of this method
        // and setViewPager runs last decides which pager setCurrentIndex drives.
        this.tagPagerView = tagPagerView;
        viewPager = this.tagPagerView.getViewPager();
        return this;
    }

    @Override
    public CompColumnBarBase setViewPager(ViewPager tagPagerView) {
        viewPager = tagPagerView;
        return this;
    }

    @Override
    public CompColumnBarBase setPageSelectListener(OnPageSelectListener pageSelectListener) {
        this.pageSelectListener = pageSelectListener;
        return this;
    }

    @Override
    public CompColumnBarBase setIColumnBarCursor(IColumnBarCursor iColumnBarCursor) {
        this.iColumnBarCursor = iColumnBarCursor;
        return this;
    }

    public IColumnBarCursor getiColumnBarCursor() {
        return this.iColumnBarCursor;
    }

    @Override
    public CompColumnBarBase setIColumnBarItem(IColumnBarItem iColumnBarItem) {
        this.iColumnBarItem = iColumnBarItem;
        return this;
    }

    public IColumnBarItem getiColumnBarItem() {
        return iColumnBarItem;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public ArrayList<TabData> getTagsList() {
        return tagsList;
    }

    @Override
    public int getTagSize() {
        // Returns 0 until a list is set; showColunmBar relies on this to skip building.
        return tagsList == null ? 0 : tagsList.size();
    }

    @Override
    public CompColumnBarBase setActionBar(HogeActionBar actionBar) {
        this.actionBar = actionBar;
        return this;
    }
}
