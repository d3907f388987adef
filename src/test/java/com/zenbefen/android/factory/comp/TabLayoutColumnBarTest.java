/*
 * Sets up the indicator column bar as a caller would and tests it. A 36 dp bar sits on top of a
 * RelativeLayout, a ViewPager of one TextView page per column fills the rest, and a hidden sort
 * container overlays the pager area. open builds all of this from the column count and
 * CompColumnBar attribute pairs. When openColumnSort is "1", open also adds the sort panel, whose
 * listener records each callback and reorders the shared tags list before refreshing the pager.
 * The tests reach titles and panel items through the bar's view tree and read the stored column
 * order back through ColumnSortUtil under the screen's sign.
 */
package com.zenbefen.android.factory.comp;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.TestSupport;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.tab.ColumnSortUtil;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;
import com.zenbefen.android.factory.views.tab.TabSortStyle1LayoutNew;
import com.zenbefen.android.factory.views.tab.TabSortStyle2LayoutNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The indicator column bar as its caller sets it up: a pager of column pages, the columns, module
 * data and a container for the sort panel.
 */
@RunWith(RobolectricTestRunner.class)
public class TabLayoutColumnBarTest {
    private ViewPager pager;
    private CompColumnBarBaseViewOfTabLayout bar;
    private RelativeLayout sortContainer;
    /**
     * The same list object the page adapter and the sort listener work on; the field only gives
     * the tests access to it.
     */
    private ArrayList<TagBean> tags;
    /** A module sign of its own for each screen, so no kept order carries over. */
    private String sign;
    /**
     * Page selections reported to the listener passed to setCompBar. Like callBacks, it is not
     * cleared when open is called again.
     */
    private final List<Integer> selected = new ArrayList<>();
    /**
     * One "names@index" entry per sort callback.
     */
    private final List<String> callBacks = new ArrayList<>();

    /**
     * Extra attributes come as key and value pairs; an odd count makes the loop read past the end
     * and throw.
     */
    private void open(int count, String... attrs) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout root = new RelativeLayout(activity);
        activity.setContentView(root);
        Map<String, String> module = new HashMap<>();
        sign = "tabs" + System.nanoTime();
        module.put("uniqueid", sign);
        module.put("attrs/CompColumnBar/columnFontSize", "16");
        module.put("attrs/CompColumnBar/columnFontColor", "#666666");
        // "#0000ff" parses to Color.BLUE, the colour the tests expect for the selected title.
        module.put("attrs/button_backgroundcolor", "#0000ff");
        for (int i = 0; i < attrs.length; i += 2) {
            module.put("attrs/CompColumnBar/" + attrs[i], attrs[i + 1]);
        }
        // A local final copy so the anonymous adapter and listener can capture it.
        final ArrayList<TagBean> tags = new ArrayList<>();
        this.tags = tags;
        for (int i = 0; i < count; i++) {
            TagBean tag = new TagBean();
            tag.setId("c" + i);
            tag.setName("Col" + i);
            tags.add(tag);
        }
        pager = new ViewPager(activity);
        final PagerAdapter pages = new PagerAdapter() {
            public int getCount() {
                return tags.size();
            }

            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText("page " + tags.get(position).getName());
                container.addView(page);
                return page;
            }

            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager drop and rebuild every page on
                // notifyDataSetChanged, so reordered columns show their new page texts.
                return POSITION_NONE;
            }
        };
        pager.setAdapter(pages);
        RelativeLayout.LayoutParams below = new RelativeLayout.LayoutParams(-1, -1);
        // The pager starts below the bar's 36 dp height.
        below.topMargin = Util.toDip(36);
        root.addView(pager, below);
        sortContainer = new RelativeLayout(activity);
        sortContainer.setVisibility(View.GONE);
        // The copied params give the sort container the same area as the pager; it starts out
        // GONE.
        root.addView(sortContainer, new RelativeLayout.LayoutParams(below));
        bar = CompColumnBarBaseViewOfTabLayout.getInstance(activity);
        root.addView(bar, new RelativeLayout.LayoutParams(-1, Util.toDip(36)));
        // Module data and columns are given before setCompBar ties the bar to the pager.
        bar.setModuleData(module);
        bar.setTagBeanList(tags);
        bar.setCompBar(pager, new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        // Lets the bar and pager lay out before anything reads their sizes or children.
        TestSupport.runFor(200);
        // The sort panel and its listener are wired only when openColumnSort is "1"; otherwise
        // open stops here.
        if (!"1".equals(module.get("attrs/CompColumnBar/openColumnSort"))) {
            return;
        }
        bar.initColumnSortLayout(sortContainer);
        bar.setColumnSortParams(tags, new ArrayList<>(tags), 0, Util.getFinalDb());
        // As the list container does: take the columns in their new order and show the page.
        bar.setTabSortListener(new TabSortBaseViewNew.ITabSort() {
            @Override
            public void callBack(ArrayList<TagBean> tag_list, int index) {
                // Records the order handed back and the index to show, for example "Col4 Col0 Col1
                // Col2 Col3@2".
                callBacks.add(names(tag_list) + "@" + index);
                tags.clear();
                tags.addAll(tag_list);
                pages.notifyDataSetChanged();
                bar.updateViewPager(true);
                pager.setCurrentItem(index);
            }
        });
        TestSupport.runFor(200);
    }

    private static String names(List<TagBean> list) {
        StringBuilder s = new StringBuilder();
        for (TagBean tag : list) {
            s.append(tag.getName()).append(' ');
        }
        // trim drops the space appended after the last name.
        return s.toString().trim();
    }

    private LinearLayout titles() {
        ViewGroup navigator = (ViewGroup) bar.getTabLayout().getChildAt(0);
        // The titles row sits three levels down: the tab layout's first child, that view's first
        // child, then its first child.
        return (LinearLayout) ((ViewGroup) navigator.getChildAt(0)).getChildAt(0);
    }

    private TextView title(int i) {
        return (TextView) titles().getChildAt(i);
    }

    private TextView panelItem(String name) {
        // Walks the panel's grid row by row and returns the first text view whose text matches, or
        // fails the test.
        ViewGroup grid = (ViewGroup) ((ViewGroup) ((ViewGroup) sortContainer.getChildAt(0)).getChildAt(0)).getChildAt(0);
        for (int r = 0; r < grid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                if (((TextView) row.getChildAt(i)).getText().toString().equals(name)) {
                    return (TextView) row.getChildAt(i);
                }
            }
        }
        throw new AssertionError(name + " not in the panel");
    }

    private View find(int id) {
        return bar.findViewById(id);
    }

    @Test
    public void titlesFollowThePagerAndThePanelSortsAndPicks() throws Exception {
        open(5, "openColumnSort", "1");
        assertEquals(5, titles().getChildCount());
        assertEquals("Col3", title(3).getText().toString());
        assertEquals(Color.BLUE, title(0).getCurrentTextColor());
        assertEquals(Color.parseColor("#666666"), title(1).getCurrentTextColor());
        // The 16 sp font size is scaled by scaledDensity, within a tolerance of 0.01 px.
        assertEquals(16 * bar.getResources().getDisplayMetrics().scaledDensity, title(1).getTextSize(), 0.01);

        // Tapping a title moves the pager, updates the bar's position, reaches the page listener,
        // and moves the selected colour to that title.
        title(2).performClick();
        TestSupport.runFor(600);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, bar.getPosition());
        assertTrue(selected.contains(2));
        assertEquals(Color.BLUE, title(2).getCurrentTextColor());
        assertEquals(Color.parseColor("#666666"), title(0).getCurrentTextColor());
        // Moving the pager directly also updates the bar's position.
        pager.setCurrentItem(3);
        TestSupport.runFor(600);
        assertEquals(3, bar.getPosition());

        find(R.id.tab_right_sort_style1).performClick();
        assertEquals(View.VISIBLE, sortContainer.getVisibility());
        assertEquals(View.VISIBLE, find(R.id.tab_sort_style1_header_layout).getVisibility());
        // The column of the current page, Col3, is coloured with the configuration's colour scheme
        // in the panel.
        assertEquals(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", ""), panelItem("Col3").getCurrentTextColor());
        panelItem("Col4").performLongClick();
        panelItem("Col1").performClick();
        TestSupport.runFor(600);
        assertEquals(View.GONE, sortContainer.getVisibility());
        // After the long press on Col4 and the tap on Col1, the panel closes and hands back Col4
        // first. The index is 2, Col1's place in that new order, so the third title now reads Col1
        // and is selected.
        assertEquals("[Col4 Col0 Col1 Col2 Col3@2]", callBacks.toString());
        assertEquals("Col1", title(2).getText().toString());
        assertEquals(Color.BLUE, title(2).getCurrentTextColor());

        List<TagBean> fresh = new ArrayList<>(tags);
        // Rotating the current tags gives Col0 Col1 Col2 Col3 Col4. The stored order under this
        // sign brings it back to Col4 first.
        fresh.add(fresh.remove(0));
        assertEquals("Col4 Col0 Col1 Col2 Col3",
                names(new ColumnSortUtil(Util.getFinalDb(), sign).getComparedList2(fresh, 1, null, "")));
    }

    @Test
    public void titlesShareTheWidthOnlyWhenFewAndUnsorted() throws Exception {
        open(4);
        assertEquals(View.GONE, find(R.id.tab_right_sort_style1).getVisibility());
        // Four columns without sorting share the bar's width equally, within 1 px for integer
        // division.
        assertEquals(bar.getWidth() / 4, title(0).getWidth(), 1);
        assertEquals(title(0).getWidth(), title(3).getWidth());
        assertEquals(0, titles().getPaddingRight());

        open(4, "openColumnSort", "1");
        // With sorting on, the titles row keeps 45 dp of right padding, and titles size to their
        // content (-2 is WRAP_CONTENT).
        assertEquals(Util.toDip(45), titles().getPaddingRight());
        assertEquals(-2, title(0).getLayoutParams().width);

        open(5);
        // Five columns also size to their content.
        assertEquals(-2, title(0).getLayoutParams().width);

        // columnAverage "1" makes five columns share the width equally too.
        open(5, "columnAverage", "1");
        assertEquals(title(0).getWidth(), title(4).getWidth());
        assertEquals(bar.getWidth() / 5, title(0).getWidth(), 1);
    }

    @Test
    public void orderTypeTwoUsesTheSecondPanelWithItsCancel() throws Exception {
        // columnOrderType "2" shows the second sort button and panel instead of the first, with 15
        // dp of top padding on the container.
        open(5, "openColumnSort", "1", "columnOrderType", "2");
        View button = find(R.id.tab_right_sort_style2);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.GONE, find(R.id.tab_right_sort_style1).getVisibility());
        assertTrue(sortContainer.getChildAt(0) instanceof TabSortStyle2LayoutNew);
        assertEquals(Util.toDip(15), sortContainer.getPaddingTop());
        // The cancel text takes the colour scheme, falling back to "#ff4c87" when the scheme is
        // unset.
        assertEquals(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff4c87"),
                ((TextView) find(R.id.tab_sort_search_cancle)).getCurrentTextColor());

        pager.setCurrentItem(1);
        button.performClick();
        assertEquals(View.VISIBLE, find(R.id.tab_sort_style2_header_layout).getVisibility());
        // Unlike the first button, this one gets no animation when clicked.
        assertEquals(null, button.getAnimation());
        find(R.id.tab_sort_search_cancle).performClick();
        TestSupport.runFor(300);
        assertEquals(View.GONE, sortContainer.getVisibility());
        // Cancel still reports the unchanged order, with the current page 1 as the index.
        assertEquals("[Col0 Col1 Col2 Col3 Col4@1]", callBacks.toString());
    }

    @Test
    public void sortButtonTogglesThePanelAndKeepsNoUnchangedOrder() throws Exception {
        open(5, "openColumnSort", "1");
        View button = find(R.id.tab_right_sort_style1);
        assertTrue(sortContainer.getChildAt(0) instanceof TabSortStyle1LayoutNew);
        button.performClick();
        assertEquals(View.VISIBLE, sortContainer.getVisibility());
        assertEquals(View.VISIBLE, find(R.id.tab_sort_top_layout).getVisibility());
        // Opening the panel rotates the button and reports nothing yet.
        assertTrue(button.getAnimation() instanceof android.view.animation.RotateAnimation);
        assertTrue(callBacks.isEmpty());
        button.performClick();
        assertEquals(View.GONE, sortContainer.getVisibility());
        assertEquals(View.GONE, find(R.id.tab_sort_top_layout).getVisibility());
        // Closing it with the button reports the unchanged order and the current page 0.
        assertEquals("[Col0 Col1 Col2 Col3 Col4@0]", callBacks.toString());
        button.performClick();
        assertEquals(View.VISIBLE, sortContainer.getVisibility());

        List<TagBean> reversed = new ArrayList<>(tags);
        java.util.Collections.reverse(reversed);
        // No order was stored for the unchanged columns, so a reversed list comes back exactly as
        // given.
        assertEquals("Col4 Col3 Col2 Col1 Col0",
                names(new ColumnSortUtil(Util.getFinalDb(), sign).getComparedList2(reversed, 1, null, "")));
    }
}
