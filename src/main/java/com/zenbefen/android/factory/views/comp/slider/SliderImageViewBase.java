/*
 * Builds a picture carousel: a ViewPager filled by PicAdapter from pics, with a caption TextView
 * laid over its bottom edge. setData replaces pics, resets the adapter and, for two or more
 * pictures, posts the next runnable, which advances one page and posts itself again every INTERVAL
 * ms. The page change listener keeps the caption on the selected picture's title. destoryView
 * removes the pending next, which ends the cycle, and setData calls it first so a second setData
 * doesn't leave two cycles running.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.ui.views.imageview.HogeImageView;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of pictures, with the current one's title over them, that move on by themselves every
 * INTERVAL ms until destoryView; tapping a picture opens its link.
 */
public class SliderImageViewBase extends FrameLayout {
    public static final int INTERVAL = 3000;
    private final ViewPager pager;
    private final TextView caption;
    private List<CardPicBean> pics = new ArrayList<>();
    /**
     * Wraps with modulo: with 3 pictures, page 2 goes to (2 + 1) % 3 = 0. setData only posts it
     * once it has seen more than one picture, so the divisor is at least 2 when it first runs.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            pager.setCurrentItem((pager.getCurrentItem() + 1) % pics.size());
            Util.getHandler(getContext()).postDelayed(this, INTERVAL);
        }
    };

    public SliderImageViewBase(Context context) {
        super(context);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        caption = new TextView(context);
        caption.setTextColor(0xffffffff);
        caption.setBackgroundColor(0x88000000);
        caption.setPadding(Util.toDip(12), Util.toDip(4), Util.toDip(12), Util.toDip(4));
        addView(caption, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // The caption follows each selected page; the first page's title is set in setData
        // instead.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                caption.setText(pics.get(position).getTitle());
            }
        });
    }

    /** Shows these pictures from the first one and starts moving on when there are several. */
    public void setData(List<CardPicBean> data) {
        destoryView();
        // A null list becomes empty, so getCount and the caption code can read pics without a null
        // check.
        pics = data == null ? new ArrayList<CardPicBean>() : data;
        pager.setAdapter(new PicAdapter());
        caption.setText(pics.isEmpty() ? "" : pics.get(0).getTitle());
        // One picture has nothing to move to, so the timer only starts for two or more.
        if (pics.size() > 1) {
            Util.getHandler(getContext()).postDelayed(next, INTERVAL);
        }
    }

    /** Stops moving on. */
    public void destoryView() {
        Util.getHandler(getContext()).removeCallbacks(next);
    }

    private class PicAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pics.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page's view itself as the key object, so identity is the
            // match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final CardPicBean pic = pics.get(position);
            ImageView image = new HogeImageView(getContext(), null);
            ImageLoaderUtil.loadingImg(getContext(), pic.getUrl(), image);
            // Only pictures with an outlink get a click listener; the others do nothing when
            // tapped.
            if (!TextUtils.isEmpty(pic.getOutlink())) {
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Go2Util.goTo(getContext(), "", pic.getOutlink(), pic.getTitle(), null);
                    }
                });
            }
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
