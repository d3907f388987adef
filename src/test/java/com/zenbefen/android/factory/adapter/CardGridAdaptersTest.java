/*
 * Tests two grid adapters, each shown in a real GridView set as the content of an empty Activity.
 * showGrid attaches the adapter and runs the looper so the grid lays out and creates its cells.
 * channels and pic build the beans, and loading and showsPicture read Universal Image Loader's
 * state for a cell's grid_icon. The icon grid checks fixed and module icons, the more icon with
 * its dot, and sizes; the picture grid checks cell sizes, texts and label backgrounds by column
 * count.
 */
package com.zenbefen.android.factory.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.TestSupport;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.bean.ChannelItem;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static com.zenbefen.android.factory.adapter.CardListTypeTwoAdapterTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The icon grid and picture grid adapters in GridViews: cell sizes, icons, texts, labels. */
@RunWith(RobolectricTestRunner.class)
public class CardGridAdaptersTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Left empty and passed to every adapter, so the adapters fall back to whatever they use when
     * attributes are absent.
     */
    private final HashMap<String, String> module = new HashMap<>();

    private GridView showGrid(android.widget.BaseAdapter adapter, int columns) throws Exception {
        GridView grid = new GridView(activity);
        grid.setNumColumns(columns);
        grid.setAdapter(adapter);
        activity.setContentView(grid);
        // Without running the looper the grid has not laid out and getChildAt returns no cells.
        TestSupport.runFor(100);
        return grid;
    }

    private static ArrayList<ChannelItem> channels(String... ids) {
        ArrayList<ChannelItem> items = new ArrayList<>();
        for (String id : ids) {
            ChannelItem item = new ChannelItem();
            item.setModule_id(id);
            // The name equals the id, so a cell's text is its module id.
            item.setName(id);
            items.add(item);
        }
        return items;
    }

    private static CardPicBean pic(String title, String leftDown, String rightUp) {
        CardPicBean pic = new CardPicBean();
        pic.setTitle(title);
        pic.setBrief(title + " brief");
        // The title is put in the URL so each picture's load can be told apart.
        pic.setUrl("http://example.org/" + title);
        pic.setLable_left_down(leftDown);
        pic.setLable_right_up(rightUp);
        return pic;
    }

    private static String loading(View cell) {
        return ImageLoader.getInstance().getLoadingUriForView((ImageView) cell.findViewById(R.id.grid_icon));
    }

    /** Waits until the cell's icon shows the picture loaded from url. */
    private static void showsPicture(View cell, String url) throws Exception {
        ImageView icon = cell.findViewById(R.id.grid_icon);
        // Demands both a drawable and a cached bitmap for that exact URL; a placeholder drawable
        // alone does not satisfy it.
        TestSupport.runUntil(() -> icon.getDrawable() != null
                && !MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache()).isEmpty());
    }

    @Test
    public void iconGridShowsChannelsWithFixedModuleAndMoreIcons() throws Exception {
        // The icons are on the server that api_host names when they show.
        String host = TestSupport.startServer().getBase();
        CardGrid_8Adapter adapter = new CardGrid_8Adapter(activity, module, 1, 4, 800, 1.0f, 8, true);
        // Four channels, with "vod" appearing twice.
        adapter.appendData(channels("news", "vod", "life", "vod"));
        GridView grid = showGrid(adapter, 4);

        // The configuration's two fixed icons come first, then "life" with the more icon and its dot.
        showsPicture(grid.getChildAt(0), host + "images/blue.png");
        showsPicture(grid.getChildAt(1), host + "images/green.png");
        ImageView more = grid.getChildAt(2).findViewById(R.id.grid_icon);
        assertEquals(R.drawable.customize_icon_more, shadowOf(more.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.grid_mark).getVisibility());
        showsPicture(grid.getChildAt(3), host + "images/green.png");
        assertEquals("vod;", texts(grid.getChildAt(3)));
        // Icon (800 / 4) * 1.0 * 0.7; the cell is a quarter of the screen.
        assertEquals(140, more.getLayoutParams().width);
        // The cell width follows Variable.WIDTH, not the 800 passed to the adapter.
        assertEquals(Variable.WIDTH / 4, grid.getChildAt(0).getLayoutParams().width);

        SharedPreferenceService.getInstance(activity).put(CardGrid_8Adapter.isMoreClick, true);
        // Once the isMoreClick preference is stored, a fresh getView with no convertView binds the
        // more cell without its dot.
        assertEquals(View.GONE, adapter.getView(2, null, grid).findViewById(R.id.grid_mark).getVisibility());

        // Not a full page: the module's own icon.
        adapter = new CardGrid_8Adapter(activity, module, 2, 4, 722, 1.0f, 8, true);
        adapter.appendData(channels("news"));
        showsPicture(adapter.getView(0, null, grid), host + "images/red.png");

        // A picture bean appended after a channel shows its title and loads its own URL.
        adapter.appendData(new ArrayList<>(Arrays.asList(pic("Sea", null, null))));
        View cell = adapter.getView(1, null, grid);
        assertEquals("Sea;", texts(cell));
        assertTrue(loading(cell).startsWith("http://example.org/Sea"));
    }

    @Test
    public void pictureGridSizesCellsAndShowsLabelsWhenSet() throws Exception {
        List<CardPicBean> pics = Arrays.asList(pic("One", "12", "Hot"), pic("Two", "", null));
        GridView grid = showGrid(new CardGrid_27_28Adapter(activity, module, pics, 2, 720, 10, 20, 27), 2);

        View first = grid.getChildAt(0);
        // Expected sizes for a two-column grid built with these arguments; the icon is 5 dp
        // narrower than its cell.
        assertEquals(350, first.getLayoutParams().width);
        assertEquals(269, first.findViewById(R.id.grid_icon).getLayoutParams().height);
        assertEquals(350 - Util.toDip(5), first.findViewById(R.id.grid_icon).getLayoutParams().width);
        // Texts come in view order: the left-down label, the right-up label, the title, then the
        // brief.
        assertEquals("12;Hot;One;One brief;", texts(first));
        assertEquals(R.drawable.card_grid_colum2_bg, shadowOf(first.findViewById(R.id.grid_right_lable).getBackground()).getCreatedFromResId());
        // texts counts only VISIBLE text views, so both the empty and the null labels must be
        // hidden.
        assertEquals("Two;Two brief;", texts(grid.getChildAt(1)));

        // Three columns select the other label background.
        View three = new CardGrid_27_28Adapter(activity, module, pics, 3, 720, 10, 20, 28).getView(0, null, grid);
        assertEquals(R.drawable.card_grid_colum3_bg, shadowOf(three.findViewById(R.id.grid_right_lable).getBackground()).getCreatedFromResId());
    }
}
