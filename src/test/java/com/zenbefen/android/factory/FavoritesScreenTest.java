/*
 * Drives the favourites screen under Robolectric. setUp stores five favourites across the news,
 * tuji and vod modules, opens the screen through Go2Util as the app does, and waits for it to
 * load. The tests cover the tab titles and the news rows, opening an article and going back, and
 * tab clicks and pager moves selecting each other. They also cover right swipes that close the
 * screen only from the first page, edit mode with select all and deletion of ticked rows only, and
 * a tick that survives row views being reused while scrolling. The helpers find a page's list, its
 * rows and the texts that are shown.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoritesScreenTest {
    private ModUserCenterDefaultFavoriteActivity activity;

    @Before
    public void setUp() throws Exception {
        favor("news", "1", "First article");
        favor("news", "2", "Second article");
        favor("tuji", "3", "Photo set");
        favor("vod", "4", "First video");
        favor("vod", "5", "Second video");
        // The intent that Go2Util started is used to build the activity, so the screen receives
        // the extras the app would pass.
        Go2Util.goTo(RuntimeEnvironment.getApplication(), "usercenter/ModUserCenterDefaultFavorite", "", "", null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        activity = Robolectric.buildActivity(ModUserCenterDefaultFavoriteActivity.class, intent).setup().get();
        // Gives the lists time to load from the database before any test reads them.
        TestSupport.runFor(500);
    }

    /**
     * Stores a favourite through FavoriteUtil.handlerFavor with empty pic1 and comment_count and
     * callbacks that do nothing. The tests find these entries both on screen and in the database
     * afterwards.
     */
    private static void favor(String module, String id, String title) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("module_id", module);
        map.put("title", title);
        map.put("pic1", "");
        map.put("comment_count", "");
        FavoriteUtil.handlerFavor(false, Util.getFinalDb(), map, new FavoriteUtil.HandleFavor() {
            public void removeFavorite() {
            }

            public void addFavorite() {
            }
        });
    }

    @Test
    public void showsTheArticlesAndOpensOneAndGoesBack() throws Exception {
        List<String> texts = texts(activity.getWindow().getDecorView());
        assertTrue(texts.containsAll(java.util.Arrays.asList("My favourites", "Articles", "Photo sets", "Videos")));
        ListView list = list(0);
        // Rows are counted without header and footer views, so the two news favourites give 2.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        List<String> rows = texts(list);
        assertTrue(rows.containsAll(java.util.Arrays.asList("Second article", "First article")));
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // Each row shows its save time as today's yyyy-MM-dd date followed by an HH:mm time,
        // because setUp stored the rows moments before.
        assertTrue(rows.toString(), rows.toString().matches(".*Saved " + today + " \\d\\d:\\d\\d.*"));

        // Row 0 opens id 2, the article stored last, so the newest favourite comes first.
        row(list, 0).findViewById(R.id.favor_root_ll).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getPackageName() + ".NewsDetailStyle1Activity", opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("id"));

        // A menu click with -2 acts as back and finishes the screen.
        activity.onMenuClick(-2, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tabsAndPagerFollowEachOther() throws Exception {
        TextView videosTab = findText(activity.getWindow().getDecorView(), "Videos");
        // Clicking the Videos tab must move the pager and mark the tab selected. list(2) then
        // finds the videos page.
        videosTab.performClick();
        TestSupport.runFor(600);
        assertTrue(videosTab.isSelected());
        ListView videos = list(2);
        // Video rows show the play image.
        assertEquals(View.VISIBLE, row(videos, 0).findViewById(R.id.favor_vod_play_img).getVisibility());
        assertTrue(texts(videos).containsAll(java.util.Arrays.asList("First video", "Second video")));

        // The reverse direction: moving the pager selects the Photo sets tab and deselects Videos.
        pager().setCurrentItem(1);
        TestSupport.runFor(600);
        assertTrue(findText(activity.getWindow().getDecorView(), "Photo sets").isSelected());
        assertFalse(videosTab.isSelected());
        // A photo set stored with empty comment_count and pic1 shows "0" in its count.
        assertEquals("0", ((TextView) row(list(1), 0).findViewById(R.id.favor_count_tv_pic)).getText().toString());

        // A right swipe on a page other than the first does not close the screen; after returning
        // to the first page, the same swipe does.
        swipeRight();
        assertFalse(activity.isFinishing());
        pager().setCurrentItem(0);
        TestSupport.runFor(600);
        swipeRight();
        assertTrue(activity.isFinishing());
    }

    private void swipeRight() {
        long t = android.os.SystemClock.uptimeMillis();
        // Three events at y 300, 20 ms apart, form a right swipe: down at x 20, move at 150 and up
        // at 300.
        int[] xs = {20, 150, 300};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 1 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, xs[i], 300, 0));
        }
    }

    @Test
    public void editSelectsAndDeletesTickedRowsOnly() throws Exception {
        View delete = activity.findViewById(R.id.delete);
        TextView edit = findText(activity.getWindow().getDecorView(), "Edit");
        edit.performClick();
        TestSupport.runFor(600);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // Select all ticks every row. Unticking row 0 (id 2) then means delete removes only id 1.
        findText(activity.getWindow().getDecorView(), "Select all").performClick();
        TestSupport.runFor(600);
        ListView list = list(0);
        CheckBox first = row(list, 0).findViewById(R.id.favor_checkbox);
        assertTrue(first.isShown() && first.isChecked());
        first.performClick();
        TestSupport.runFor(600);
        delete.performClick();
        TestSupport.runFor(600);
        List<FavorBean> left = FavoriteUtil.getFavorListByModule(Util.getFinalDb(), "news");
        assertEquals(1, left.size());
        assertEquals("2", left.get(0).getData_id());
        assertEquals(java.util.Collections.singletonList("Second article"), titles(list));

        // Done leaves edit mode: the delete bar hides and the row checkboxes go away, while the
        // list keeps its remaining row.
        findText(activity.getWindow().getDecorView(), "Done").performClick();
        TestSupport.runFor(600);
        assertEquals(View.GONE, delete.getVisibility());
        assertFalse(row(list(0), 0).findViewById(R.id.favor_checkbox_rl).isShown());
        assertEquals(java.util.Collections.singletonList("Second article"), titles(list(0)));

        // With the news favourites emptied in the database and onResume called, edit mode on the
        // empty Articles tab shows no delete bar. Switching to Videos, which still has rows, shows
        // it again.
        FavoriteUtil.removeFavors(Util.getFinalDb(), java.util.Arrays.asList("2"), "news");
        activity.onResume();
        findText(activity.getWindow().getDecorView(), "Edit").performClick();
        TestSupport.runFor(600);
        assertEquals(View.GONE, delete.getVisibility());
        findText(activity.getWindow().getDecorView(), "Videos").performClick();
        TestSupport.runFor(600);
        assertEquals(View.VISIBLE, delete.getVisibility());
    }

    @Test
    public void aTickedRowStaysTickedWhenItsViewIsReusedByScrolling() throws Exception {
        // Ten more news rows, twelve in all, give the list enough rows for scrolling to recycle
        // row views.
        for (int i = 10; i < 20; i++) {
            favor("news", "" + i, "Article " + i);
        }
        activity.onResume();
        findText(activity.getWindow().getDecorView(), "Edit").performClick();
        TestSupport.runFor(600);
        ListView list = list(0);
        String ticked = ((TextView) row(list, 0).findViewById(R.id.favor_news_title_tv)).getText().toString();
        row(list, 0).findViewById(R.id.favor_checkbox).performClick();
        TestSupport.runFor(300);
        // Scrolls in 100 px steps, at most 40, until the last item is visible. The assertion below
        // checks that the first data row really scrolled out.
        for (int i = 0; i < 40 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(100);
            TestSupport.runFor(20);
        }
        assertTrue(list.getFirstVisiblePosition() > list.getHeaderViewsCount());
        activity.findViewById(R.id.delete).performClick();
        TestSupport.runFor(600);
        List<String> left = new ArrayList<>();
        for (FavorBean bean : FavoriteUtil.getFavorListByModule(Util.getFinalDb(), "news")) {
            left.add(bean.getTitle());
        }
        // Twelve news rows minus the one ticked leaves eleven, so the tick made before scrolling
        // was the one deleted.
        assertEquals(11, left.size());
        assertFalse(left.contains(ticked));
    }

    private android.support.v4.view.ViewPager pager() {
        return (android.support.v4.view.ViewPager) activity.findViewById(R.id.pager);
    }

    /**
     * Pages are matched by their tab data's tag, which equals the page index plus 1, rather than
     * by child order. A page that has no view yet makes the test fail.
     */
    private ListView list(int page) {
        android.support.v4.view.ViewPager pager = pager();
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListViewLayout layout = (ListViewLayout) pager.getChildAt(i);
            if (layout.getTabData() != null && layout.getTabData().getTag().equals(page + 1)) {
                return layout.getListView();
            }
        }
        throw new AssertionError("page " + page + " not shown");
    }

    private static View row(ListView list, int index) {
        // Skips header views, so index counts only data rows among the views currently laid out.
        return list.getChildAt(list.getHeaderViewsCount() + index);
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount(); i++) {
            titles.add(((TextView) row(list, i).findViewById(R.id.favor_news_title_tv)).getText().toString());
        }
        return titles;
    }

    /**
     * Depth-first search for the first shown TextView whose text equals the given text; returns
     * null when none matches.
     */
    static TextView findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Collects the texts of shown TextViews only, so hidden tabs and rows are left out.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
