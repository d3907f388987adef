/*
 * Drives the list container through MainActivity against the local content server started by
 * TestSupport. Assertions read tab titles, pager pages and their fragment arguments, and visible
 * text found by walking the view tree depth-first. The tests cover column tabs and their pages,
 * and a sort panel whose order is stored in the FinalDb table and read back on the next launch.
 * They also cover retry after the server stops, one or no columns, the forum's sections and
 * paging, and the column bar's logos and index fallback. The host helper adds a NavigatorContainer
 * whose columns come from a given navigator JSON string.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.CommunityBBSDataList;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.ColumnSortBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.tab.TabPagerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import contentserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModListContainerStyle1FragmentTest {

    @Test
    public void launcherShowsServerColumnsWithTheirPages() throws Exception {
        // openLauncher returns only once the forum's first post shows, so columns and the first
        // page are loaded by then.
        Activity activity = openLauncher();
        assertEquals("[Forum, Hot, Local, Website]", tabTitles(activity).toString());
        ViewPager pager = containerPager(activity);
        assertEquals(4, pager.getAdapter().getCount());
        // Each column's page is the fragment of its link; an empty link takes columnDefaultLink.
        Bundle hot = page(pager, 1).getArguments();
        assertEquals("community", hot.getString("sign"));
        assertEquals("hot", hot.getString("searchSign"));
        // searchSign gets the search value, and the rest of the column's query reaches the page as
        // mxu_params, in exactly the form asserted.
        assertEquals("&&order=replies", hot.getString("mxu_params"));
        Bundle local = page(pager, 2).getArguments();
        assertEquals("community", local.getString("sign"));
        assertEquals("fid=13&name=Local", local.getString("SecondColumnParams"));
        // Column 0 links to the forum itself, so its page is the forum fragment class.
        assertTrue(page(pager, 0) instanceof ModCommunityStyle1ForumFragment);

        // The forum page: its sections as tabs, each listing its posts.
        assertNotNull(text(activity, "Chat"));
        assertNotNull(text(activity, "tom_k"));
        assertNotNull(text(activity, "7 replies"));
        text(activity, "Help").performClick();
        // Section lists load asynchronously, so the test polls until the Help section's post is
        // shown.
        TestSupport.runUntil(() -> text(activity, "Videos will not play offline") != null);

        text(activity, "Hot").performClick();
        // runFor lets posted work run, so the pager settles on the clicked tab before its index is
        // read.
        TestSupport.runFor(100);
        assertEquals(1, pager.getCurrentItem());

        // A column that links out opens the link, and the bar returns to the first tab.
        text(activity, "Website").performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/", view.getDataString());
        // The return to the first tab is delayed, and 1500 ms of run time covers that delay.
        TestSupport.runFor(1500);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void sortPanelOrderIsKeptAndAppliedOnTheNextLoad() throws Exception {
        // The finally block deletes the order stored under the listcontainer sign, so later tests
        // start from the server's column order.
        try {
            Activity activity = openLauncher();
            View sort = containerChild(activity, R.id.tab_right_sort);
            assertTrue(sort.isShown());
            sort.performClick();
            View panel = containerChild(activity, R.id.tab_sort_layout);
            assertTrue(panel.isShown());
            // Moves Hot above Forum, then picks Local: the panel closes on it.
            List<View> ups = new ArrayList<>();
            collectTexts(panel, "Up", ups);
            // Going by the asserted order, the first shown Up belongs to Hot, which swaps with
            // Forum.
            ups.get(0).performClick();
            text(panel, "Local").performClick();
            TestSupport.runFor(500);
            assertFalse(panel.isShown());
            assertEquals("[Hot, Forum, Local, Website]", tabTitles(activity).toString());
            // Local is third after the reorder, so picking it sets the pager's current index to 2.
            assertEquals(2, containerPager(activity).getCurrentItem());

            // A fresh launcher reads the stored order back from the database rather than taking
            // the server's.
            Activity again = openLauncher();
            assertEquals("[Hot, Forum, Local, Website]", tabTitles(again).toString());
        } finally {
            Util.getFinalDb().deleteByWhere(ColumnSortBean.class, "sign=?", new String[]{"listcontainer"});
        }
    }

    @Test
    public void failureLayoutRetriesOnceTheServerIsBack() throws Exception {
        ContentServer server = TestSupport.startServer();
        // The server is stopped before the activity starts, so the first column load fails.
        server.setStopped(true);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View failure = activity.findViewById(R.id.loading_failure_layout);
        // Loading is asynchronous, so the failure layout is polled until it shows.
        TestSupport.runUntil(failure::isShown);
        server.setStopped(false);
        failure.performClick();
        // Clicking the failure layout retries the load. The Website tab appearing proves the
        // columns came through.
        TestSupport.runUntil(() -> text(activity, "Website") != null);
        assertFalse(failure.isShown());
    }

    @Test
    public void oneColumnHidesTheBarAndNoColumnsGiveOneDefaultPage() throws Exception {
        TestSupport.startServer();
        FragmentActivity one = host("[{\"id\":\"21\",\"name\":\"Only\",\"link\":\"mxuinner://community\"}]");
        ModListContainerStyle1DataList list = find(one.getWindow().getDecorView(), ModListContainerStyle1DataList.class);
        // It is the bar's parent that turns GONE, not the bar itself, so the parent's visibility
        // is checked.
        assertEquals(View.GONE, ((View) list.getCompColumnBarBase().getParent()).getVisibility());
        assertFalse(containerChild(one, R.id.tab_right_sort).isShown());
        assertEquals(1, list.getViewPager().getAdapter().getCount());

        // An empty navigator array still gives exactly one page. Its tab is titled Zenbefen News
        // and its fragment carries the community sign.
        FragmentActivity none = host("[]");
        list = find(none.getWindow().getDecorView(), ModListContainerStyle1DataList.class);
        assertEquals(View.GONE, ((View) list.getCompColumnBarBase().getParent()).getVisibility());
        assertEquals(1, list.getViewPager().getAdapter().getCount());
        assertEquals("Zenbefen News", list.getCompColumnBarBase().getTagsList().get(0).getTitle());
        assertEquals("community", page(list.getViewPager(), 0).getArguments().getString("sign"));
    }

    @Test
    public void forumPagesSectionsAndShowsEmptyOnes() throws Exception {
        Activity activity = openLauncher();
        CommunityBBSDataList forum = find(page(containerPager(activity), 0).getView(), CommunityBBSDataList.class);
        ListViewLayout chat = (ListViewLayout) forum.getCurrentListViewLayout();
        // The first load shows 10 posts, and one more page brings 12, so the second page holds 2.
        assertEquals(10, chat.getAdapter().getCount());
        chat.onLoadMore();
        TestSupport.runUntil(() -> chat.getAdapter().getCount() == 12);
        // The container's refresh event for a link to the forum reloads the current section.
        EventUtil.getInstance().post("mxuinner://community", "mxucontainer_refresh", null);
        TestSupport.runUntil(() -> chat.getAdapter().getCount() == 10);

        text(forum, "Trade").performClick();
        // Trade has no posts, so the empty text shows and the current adapter holds 0 items.
        TestSupport.runUntil(() -> text(forum, "Nothing here yet") != null);
        assertEquals(0, ((ListViewLayout) forum.getCurrentListViewLayout()).getAdapter().getCount());
    }

    @Test
    public void eachColumnsLinkReachesItsForumRequests() throws Exception {
        Activity activity = openLauncher();
        ViewPager pager = containerPager(activity);
        // Hot (search=hot&order=replies): only the posts holding "hot", the most replies first.
        CommunityBBSDataList hot = forum(pager, 1);
        // Titles are compared in List.toString form, so both the order and the exact set of posts
        // matter.
        TestSupport.runUntil(() -> titles(hot).equals("[Photos from the spring festival]"));
        text(hot, "Help").performClick();
        // The Help section keeps the column's search filter and lists these two posts in the
        // asserted order.
        TestSupport.runUntil(() -> titles(hot).equals("[Keeping a flat cool on hot days, Hot water is off on Elm Road]"));
        // Local (fid=13): its own sections.
        CommunityBBSDataList local = forum(pager, 2);
        TestSupport.runUntil(() -> titles(local).equals("[Welcome party for the new tenants, Who has a ladder to lend?]"));
        assertNotNull(text(local, "Lost and found"));
        // text returns null when no shown TextView matches, so Chat is not among Local's sections.
        assertEquals(null, text(local, "Chat"));

        // A search that matches nothing shows the empty text, while section tabs such as Chat
        // still show.
        FragmentActivity none = host("[{\"id\":\"21\",\"name\":\"None\",\"link\":\"mxuinner://community?search=nothing\"}]");
        TestSupport.runUntil(() -> text(none, "Nothing here yet") != null);
        assertNotNull(text(none, "Chat"));
    }

    @Test
    public void columnBarShowsItsLogosAndFallsBackToTheFirstTab() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> module = new HashMap<>();
        // The module map turns the column logo on. Both logo drawables are then expected among the
        // bar's ImageView children.
        module.put("attrs/CompColumnBar/columnLogoIsShow", "1");
        TabPagerView pagerView = new TabPagerView(activity, 0, module, null);
        activity.setContentView(pagerView);
        CompColumnBarBase bar = pagerView.getCompColumnBarBase();
        List<Integer> pictures = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageView && ((ImageView) bar.getChildAt(i)).getDrawable() != null) {
                // getCreatedFromResId gives the resource id the drawable was loaded from, so
                // drawables can be compared by resource.
                pictures.add(shadowOf(((ImageView) bar.getChildAt(i)).getDrawable()).getCreatedFromResId());
            }
        }
        assertTrue(pictures.containsAll(java.util.Arrays.asList(R.drawable.hs_icon_logo, R.drawable.icon_message)));

        ArrayList<TabData> tabs = new ArrayList<>();
        tabs.add(new TabData("One", new TagBean()));
        tabs.add(new TabData("Two", new TagBean()));
        bar.setTagsList(tabs).showColunmBar();
        // Lets the bar lay out its two tabs before one is clicked.
        TestSupport.runFor(500);
        // Two is selected first, so the fallback to One is seen to move the selection.
        text(activity, "Two").performClick();
        // An index past the tabs selects the first one.
        bar.setCurrentIndex(5);
        assertTrue(text(activity, "One").isSelected());
        assertFalse(text(activity, "Two").isSelected());
    }

    private static CommunityBBSDataList forum(ViewPager pager, int position) throws Exception {
        // Selects the page, waits until its fragment has a view, then finds the forum list inside
        // that view.
        pager.setCurrentItem(position);
        TestSupport.runUntil(() -> page(pager, position).getView() != null);
        return find(page(pager, position).getView(), CommunityBBSDataList.class);
    }

    private static String titles(CommunityBBSDataList forum) {
        List<String> titles = new ArrayList<>();
        // A null getSubView(0) means no section page exists yet, and titles then returns [].
        DataListAdapter adapter = forum.getSubView(0) == null ? null : ((ListViewLayout) forum.getCurrentListViewLayout()).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each adapter item is a JSONObject. A missing title gives an empty string from
            // optString.
            titles.add(((JSONObject) adapter.getItem(i)).optString("title"));
        }
        return titles.toString();
    }

    /** A container whose columns come from its navigator setting. */
    public static class NavigatorContainer extends ModListContainerStyle1Fragment {
        /**
         * host sets this before the fragment is added, and it has to be set before getContentView
         * runs.
         */
        String navigator;

        @Override
        protected View getContentView(LayoutInflater inflater) {
            // The value is written into module_data just before the parent builds its content
            // view, so the parent's build sees this navigator.
            module_data.put("attrs/CompColumnBar/navigator", navigator);
            return super.getContentView(inflater);
        }
    }

    private static FragmentActivity host(String navigator) throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("sign", "none")).setup().get();
        NavigatorContainer container = new NavigatorContainer();
        container.navigator = navigator;
        Bundle args = new Bundle();
        // listcontainer is the sign under which the sort order is stored, as the cleanup in the
        // sort test shows.
        args.putString("sign", "listcontainer");
        container.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.main_container, container).commit();
        // 500 ms lets the commit and the first column load run before the test inspects the view.
        TestSupport.runFor(500);
        return activity;
    }

    private static Activity openLauncher() throws Exception {
        // Each test calls startServer again. The wait for a known forum post covers columns,
        // sections and posts loading.
        TestSupport.startServer();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.runUntil(() -> text(activity, "Best walking routes along the river") != null);
        return activity;
    }

    private static ViewPager containerPager(Activity activity) {
        // Takes the first ModListContainerStyle1DataList found in a depth-first search of the
        // window.
        return find(activity.getWindow().getDecorView(), ModListContainerStyle1DataList.class).getViewPager();
    }

    /** The container's own view of that id (the forum pages inside it have ones too). */
    private static View containerChild(Activity activity, int id) {
        ViewGroup list = find(activity.getWindow().getDecorView(), ModListContainerStyle1DataList.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getId() == id) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static Fragment page(ViewPager pager, int position) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    private static List<String> tabTitles(Activity activity) {
        List<String> titles = new ArrayList<>();
        ModListContainerStyle1DataList list = find(activity.getWindow().getDecorView(), ModListContainerStyle1DataList.class);
        // getTagSize bounds the loop, so only the tags the bar counts are listed.
        for (int i = 0; i < list.getCompColumnBarBase().getTagSize(); i++) {
            titles.add(list.getCompColumnBarBase().getTagsList().get(i).getTitle());
        }
        return titles;
    }

    private static TextView text(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text);
    }

    private static TextView text(View root, String text) {
        List<View> found = new ArrayList<>();
        collectTexts(root, text, found);
        // Returns the first match in depth-first order, or null when nothing matches.
        return found.isEmpty() ? null : (TextView) found.get(0);
    }

    private static void collectTexts(View view, String text, List<View> found) {
        // Only shown TextViews whose whole text equals the given text match. Partial matches and
        // hidden views don't count.
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found.add(view);
        }
        // The loop condition also stops at leaf views, which are not ViewGroups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectTexts(((ViewGroup) view).getChildAt(i), text, found);
        }
    }

    private static <T> T find(View view, Class<T> type) {
        // The root is checked before its children, so the shallowest match on the leftmost path
        // wins.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
