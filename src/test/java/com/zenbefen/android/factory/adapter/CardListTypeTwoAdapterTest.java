/*
 * Tests CardListTypeTwoAdapter, mostly inside a ListView whose height limits how many rows get
 * created. showList wraps the list in a FrameLayout of the given pixel height, sets the adapter,
 * appends the beans, selects a row and runs the looper. The tests check which row view class and
 * view type each bean gets, the texts bound, slider paging, scrolling, and that stale sliders
 * stop. bean turns one flag into the title, more and change fields, and slider builds a cssid 17
 * card with three pictures. texts is shared with CardGridAdaptersTest.
 */
package com.zenbefen.android.factory.adapter;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.TestSupport;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.views.card.BaseCardItemView;
import com.zenbefen.android.factory.views.card.CardBottomItemView;
import com.zenbefen.android.factory.views.card.CardHeaderStlyeTwoView;
import com.zenbefen.android.factory.views.card.CardHeaderView;
import com.zenbefen.android.factory.views.card.CardItemView17;
import com.zenbefen.android.factory.views.card.CardItemView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The card list adapter in a ListView: row views by flags and cssid, bound beans, sliders. */
@RunWith(RobolectricTestRunner.class)
public class CardListTypeTwoAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * At most one of the three flags becomes "true"; a null or unknown flag leaves all three
     * "false".
     */
    private static CardItemBean bean(String cssid, String title, String flag) {
        CardItemBean bean = new CardItemBean();
        bean.setCssid(cssid);
        bean.setTitle(title);
        bean.setBrief(title + " brief");
        bean.setIs_title(String.valueOf("title".equals(flag)));
        bean.setShowMore(String.valueOf("more".equals(flag)));
        bean.setShowChange(String.valueOf("change".equals(flag)));
        return bean;
    }

    private static CardItemBean slider() {
        // cssid "17" is the slider card, which the adapter shows as CardItemView17.
        CardItemBean bean = bean("17", "Pictures", null);
        bean.setPics(new ArrayList<CardPicBean>());
        for (String name : new String[]{"first", "second", "third"}) {
            CardPicBean pic = new CardPicBean();
            pic.setTitle(name);
            bean.getPics().add(pic);
        }
        return bean;
    }

    private ListView showList(CardListTypeTwoAdapter adapter, int height, int selection, CardItemBean... beans) throws Exception {
        ListView list = new ListView(activity);
        FrameLayout root = new FrameLayout(activity);
        // -1 is MATCH_PARENT for the width; the pixel height caps how many rows the list creates.
        root.addView(list, new FrameLayout.LayoutParams(-1, height));
        activity.setContentView(root);
        list.setAdapter(adapter);
        adapter.appendData(new ArrayList<>(Arrays.asList(beans)));
        // The selection is set before the looper runs, so the first layout already starts at that
        // row.
        list.setSelection(selection);
        TestSupport.runFor(100);
        return list;
    }

    private static ViewPager pager(View row) {
        // The slider's ViewPager is the first child of the row's slide image view.
        return (ViewPager) ((BaseCardItemView) row).getSlideImageView().getChildAt(0);
    }

    @Test
    public void listShowsEachBeanInItsRowView() throws Exception {
        CardItemBean link = bean("2", "Linked", null);
        link.setOutlink("http://example.org/a");
        CardListTypeTwoAdapter adapter = new CardListTypeTwoAdapter(activity, new HashMap<String, String>());
        // 1200 px is tall enough for all five rows. With an empty module a title bean gets the
        // style-two header, a more bean the bottom view, cssid 17 the slider, and both the unknown
        // "99" and "2" CardItemView2.
        ListView list = showList(adapter, 1200, 0, bean(null, "Card", "title"), bean(null, "All of it", "more"),
                slider(), bean("99", "Odd", null), link);

        Class<?>[] views = {CardHeaderStlyeTwoView.class, CardBottomItemView.class, CardItemView17.class,
                CardItemView2.class, CardItemView2.class};
        String[] texts = {"Card;", "More;", "Pictures;first;", "Odd;Odd brief;", "Linked;Linked brief;"};
        assertEquals(views.length, list.getChildCount());
        for (int i = 0; i < views.length; i++) {
            assertSame(views[i], list.getChildAt(i).getClass());
            assertEquals(texts[i], texts(list.getChildAt(i)));
        }
        // One pager page per picture.
        assertEquals(3, pager(list.getChildAt(2)).getAdapter().getCount());

        // 3.1 s of looper time moves the slider on one page, and the row's visible text follows
        // the shown page.
        TestSupport.runFor(3100);
        assertEquals(1, pager(list.getChildAt(2)).getCurrentItem());
        assertEquals("Pictures;second;", texts(list.getChildAt(2)));

        // A relayout recycles the rows, the cssid 99 one among them.
        adapter.appendData(new ArrayList<>(Arrays.asList(bean("2", "Later", null))));
        TestSupport.runFor(100);
        // The row for cssid 99 keeps its CardItemView2 class after being recycled.
        assertSame(CardItemView2.class, list.getChildAt(3).getClass());
        // A row whose bean has an outlink starts an activity with that URL as its data.
        list.getChildAt(4).performClick();
        assertEquals("http://example.org/a", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void viewChoiceByFlagsAndCssid() {
        HashMap<String, String> module = new HashMap<>();
        // cardTitleStyle "0" makes title beans use CardHeaderView instead of the style-two header,
        // and cardListMoreString replaces the "More" text.
        module.put("attrs", "{\"cardTitleStyle\":\"0\",\"cardListMoreString\":\"See all\"}");
        CardListTypeTwoAdapter adapter = new CardListTypeTwoAdapter(activity, module);
        CardItemBean titleWithMore = bean("17", "T", "title");
        // "1" also counts as set for showMore. The title flag still wins for the first bean, and
        // the change bean becomes a bottom row showing both actions.
        titleWithMore.setShowMore("1");
        CardItemBean changeAndMore = bean("", "C", "change");
        changeAndMore.setShowMore("1");
        adapter.appendData(new ArrayList<>(Arrays.asList(titleWithMore, changeAndMore,
                bean("17", "S", null), bean("5", "F", null), bean("x", "X", null), bean(null, "E", "title"), bean("99", "N", null),
                bean("1", "O", null))));
        Class<?>[] views = {CardHeaderView.class, CardBottomItemView.class, CardItemView17.class,
                CardItemView2.class, CardItemView2.class, CardHeaderView.class, CardItemView2.class, CardItemView2.class};
        // View types follow the classes: 0 for headers, 1 for the bottom row, 17 for the slider, 5
        // for cssid "5", and 2 for "x", "99", "1" and other plain cards. Types 5 and 2 share
        // CardItemView2.
        int[] types = {0, 1, 17, 5, 2, 0, 2, 2};
        for (int i = 0; i < views.length; i++) {
            // getView is called with no parent and no convertView, so each row is built fresh
            // outside any list.
            assertSame(views[i], adapter.getView(i, null, null).getClass());
            assertEquals(types[i], adapter.getItemViewType(i));
        }
        assertEquals("Change;See all;", texts(adapter.getView(1, null, null)));
    }

    @Test
    public void rowsScrolledIntoSightGetTheirOwnViews() throws Exception {
        CardListTypeTwoAdapter adapter = new CardListTypeTwoAdapter(activity, new HashMap<String, String>());
        // At 300 px only the first rows fit, so the later ones are created only as the list
        // scrolls.
        ListView list = showList(adapter, 300, 0, bean("17", "Card", "title"), bean("2", "a", null),
                bean("2", "b", null), bean("2", "c", null), bean(null, "All of it", "more"), slider());
        // Scrolls at most 20 times by 100 px; if position 5 never comes into view, the assertion
        // below fails.
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < 5; i++) {
            list.scrollListBy(100);
            TestSupport.runFor(20);
        }
        assertEquals(5, list.getLastVisiblePosition());
        // A child index is the adapter position minus the first visible position; with position 2
        // first, position 4 is child 2.
        View more = list.getChildAt(4 - list.getFirstVisiblePosition());
        assertSame(CardBottomItemView.class, more.getClass());
        assertEquals("More;", texts(more));
        assertSame(CardItemView17.class, list.getChildAt(list.getChildCount() - 1).getClass());
    }

    @Test
    public void appendingDataStopsTheOldSliders() throws Exception {
        CardListTypeTwoAdapter adapter = new CardListTypeTwoAdapter(activity, new HashMap<String, String>());
        // Scrolled to the slider, so only the last rows were bound.
        ListView list = showList(adapter, 300, 3, bean("2", "a", null), bean("2", "b", null),
                bean("2", "c", null), slider());
        ViewPager pager = pager(list.getChildAt(list.getChildCount() - 1));
        TestSupport.runFor(3100);
        assertEquals(1, pager.getCurrentItem());

        // After clear and append, the old pager is expected to stay on page 1 through 6.5 s, which
        // would be more than one paging interval going by the 3.1 s step above.
        adapter.clearData();
        adapter.appendData(new ArrayList<>(Arrays.asList(bean("2", "new", null))));
        TestSupport.runFor(6500);
        assertEquals(1, pager.getCurrentItem());
    }

    /** The visible texts under view, each followed by ";". */
    static String texts(View view) {
        // Only the view's own visibility is checked, not its ancestors'; invisible or gone text
        // views add nothing.
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + ";" : "";
        }
        String texts = "";
        // A view that is neither a TextView nor a ViewGroup skips the loop and yields "".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }
}
