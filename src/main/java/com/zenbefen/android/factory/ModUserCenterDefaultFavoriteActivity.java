/*
 * Shows the user's saved favorites in three tabs, whose items are read from the favorites store
 * under the module keys news, tuji and vod for tab indexes 0, 1 and 2. onCreate builds a pager
 * with one ListViewLayout and FavoriteAdapter per tab. onResume, page changes and onLoadMore
 * reload only the visible tab into dataBean and that tab's adapter. An edit toggle in the action
 * bar shows row checkboxes; checked ids collect per tab in delete_state, and the delete button
 * removes them and reloads. currentPosition is shared by every step, including row binding, so it
 * must be set before a reload.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.ui.views.imageview.HogeImageView;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ModUserCenterDefaultFavoriteActivity extends BaseSimpleActivity implements DataLoadListener {
    /**
     * Menu ids that onMenuClick uses to tell the select-all left view and the edit/finish menu
     * apart from the action bar entries it passes to the base class.
     */
    private static final int leftSelectAll = 11102;
    private static final int rightEdit = 11103;
    /**
     * Hosts the tab bar and the three pages; its page callback keeps currentPosition up to date.
     */
    private MyDataList pagerView;
    /**
     * Index of the visible tab, 0 to 2; it picks the module key, the map entries and the list used
     * by every handler.
     */
    private int currentPosition;
    /**
     * True while rows show checkboxes; flipped by the right menu item.
     */
    private boolean isEdit = false;
    private TextView delete;
    private LinearLayout favor_list_layout ;
    private List<ListViewLayout> listViews;
    private List<View> views;
    /**
     * For each tab index, the data ids checked for deletion. Leaving edit mode replaces the whole
     * map, which clears the selections of all tabs at once.
     */
    private Map<Integer, List<String>> delete_state;
    /**
     * For each tab index, the list last loaded from the store; select-all and resetActionBar
     * rebind from it without querying again.
     */
    private Map<Integer, ArrayList<FavorBean>> dataBean;


    /**
     * Reloads the visible tab each time the activity comes back to the front; the guard skips this
     * while listViews is still empty.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (listViews != null && listViews.size() > 0) {
            onLoadMore(listViews.get(currentPosition), true);
        }
    }

    /**
     * The pager must exist before initView hands it the pages, and initView must run before
     * resetActionBar, which reads listViews and dataBean.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_layout);
        // Module colour with a white fallback.
        findViewById(R.id.root).setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        favor_list_layout = findViewById(R.id.favor_list_layout) ;
        delete = findViewById(R.id.delete);
        delete.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ffffff"));
        pagerView = new MyDataList(mContext, 0, module_data, actionBar);
        pagerView.getCompColumnBarBase().setColumnAverage(true);
        pagerView.enableTabBar(true);
        favor_list_layout.addView(pagerView);
        actionBar.setTitle(getResources().getString(R.string.info_myfavor_text));
        // Both maps are keyed by tab index, 0 to 2.
        delete_state = new HashMap<Integer, List<String>>();
        dataBean = new HashMap<Integer, ArrayList<FavorBean>>() ;
        initView();
        resetActionBar();
        actionBar.setDividerVisible(true);
    }

    /**
     * Rebuilds the action bar for the current mode, then rebinds the visible list from dataBean so
     * every row is drawn again with or without its checkbox.
     */
    protected void resetActionBar() {
        TextView edit = Util.getNewTextView(mContext);
        // Old left views and the edit menu are removed first, then re-added below for the new
        // mode.
        actionBar.removeAllLeftView();
        actionBar.removeMenu(rightEdit);

        if (isEdit) {
            TextView textmenu = Util.getNewTextView(mContext);
            textmenu.setText(getResources().getString(R.string.user_choose_all));
            // The colour comes from the module config, then from the global config, then falls
            // back to white.
            textmenu.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
            textmenu.setTextSize(16);
            textmenu.setGravity(Gravity.CENTER_VERTICAL);
            textmenu.setPadding(Util.toDip(10), 0, Util.toDip(10), 0);
            actionBar.addLeftView(leftSelectAll, textmenu, false);

            edit.setText(getResources().getString(R.string.user_finish));
            // Delete is shown only when the tab has rows; for example, an empty video tab keeps it
            // hidden even in edit mode.
            if (listViews.get(currentPosition).getAdapter() != null && listViews.get(currentPosition).getAdapter().getCount() > 0) {
                delete.setVisibility(View.VISIBLE);
            } else {
                delete.setVisibility(View.GONE);
            }
        } else {
            actionBar.removeAllLeftView();
            edit.setText(getResources().getString(R.string.user_edit));
            actionBar.addLeftView(BACK_MENU, actionBar.getBackView());
            delete.setVisibility(View.GONE);
        }
        edit.setTextSize(16);
        edit.setGravity(Gravity.CENTER_VERTICAL);
        edit.setPadding(0, 0, Util.toDip(10), 0);
        edit.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        actionBar.addMenu(rightEdit, edit, false);

        // Refills the adapter from the cached list rather than the store, so getView runs again
        // and applies isEdit to each row.
        if (listViews.get(currentPosition) != null) {
            if (listViews.get(currentPosition).getAdapter() != null && listViews.get(currentPosition).getAdapter().getCount() > 0) {
                listViews.get(currentPosition).getAdapter().clearData();
                listViews.get(currentPosition).getAdapter().appendData(dataBean.get(currentPosition));
            } else {
                listViews.get(currentPosition).getAdapter().clearData();
            }
        }
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            // Select-all copies every id of the cached list into this tab's selection, replacing
            // any earlier one, then rebinds so each checkbox draws as checked. A tab with 3
            // favorites gets a list of 3 ids; if the tab has not been loaded yet, nothing happens.
            case leftSelectAll:
                ArrayList<FavorBean> bean = dataBean.get(currentPosition);
                if (bean != null) {
                    List<String> ids = new ArrayList<>() ;
                    for (int i = 0; i < bean.size(); i++) {
                        ids.add(bean.get(i).getData_id());
                    }
                    delete_state.put(currentPosition, ids);
                    listViews.get(currentPosition).getAdapter().clearData();
                    listViews.get(currentPosition).getAdapter().appendData(bean);
                }
                break;
            // Finishing edit mode drops the selections of all tabs; entering it keeps them.
            case rightEdit:
                if (isEdit) {
                    isEdit = false;
                    delete_state = new HashMap<Integer, List<String>>();
                } else {
                    isEdit = true;
                }
                resetActionBar();
                break;
            // Other ids, such as the back view, are handled by the base activity.
            default:
                super.onMenuClick(mid, v);
        }
    }
    /**
     * Builds one page per tab in index order, so page i matches dataBean, delete_state and module
     * key slot i.
     */
    private void initView(){
        // 设置tab数据
        ArrayList<TabData> tags = new ArrayList<TabData>();
        tags.add(new TabData(getResources().getString(R.string.user_collect_article), 1));
        tags.add(new TabData(getResources().getString(R.string.user_store_tuji), 2));
        tags.add(new TabData(getResources().getString(R.string.user_store_video), 3));

        // Configured bar height, 35 by default, converted with Util.toDip before it is passed to
        // the list.
        int columnHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35);

        views = new ArrayList<>();
        listViews = new ArrayList<>();
        for (int i = 0; i < tags.size(); i++) {
            View view = mLayoutInflater.inflate(R.layout.favor_views_layout, null);
            ListViewLayout listView = view.findViewById(R.id.listview);
            listView.getListView().init(Util.toDip(columnHeight), 8);
            // Load requests from each list come back to onLoadMore on this activity.
            listView.setListLoadCall(this);
            listView.setAdapter(new FavoriteAdapter());
            listView.setTabData(tags.get(i));
            // Pull refresh and load more are off; loads come only from direct onLoadMore calls.
            listView.getListView().setPullRefreshEnable(false);
            listView.getListView().setPullLoadEnable(false);
            listViews.add(listView);
            views.add(view);
        }

        pagerView.setViews(views);

        pagerView.getCompColumnBarBase().setTagsList(tags).showColunmBar();
        pagerView.getCompColumnBarBase().setCurrentIndex(0);

        // Acts only when the visible tab has checked ids. It maps the tab index to its module key,
        // removes those favorites, empties the selection, then reloads the tab from the store.
        // Edit mode stays on afterwards.
        delete.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                List<String> dele_ids = delete_state.get(currentPosition) ;
                if (dele_ids != null && dele_ids.size() > 0) {
                    String mod_id = "" ;
                    switch (currentPosition) {
                        case 0:
                            mod_id = "news" ;
                            break;
                        case 1:
                            mod_id = "tuji" ;
                            break;
                        case 2:
                            mod_id = "vod" ;
                            break;
                        default:
                            break;
                    }
                    FavoriteUtil.removeFavors(fdb, dele_ids, mod_id) ;
                    // The list is emptied in place and stored back, so the tab keeps an empty
                    // selection rather than a null one.
                    dele_ids.clear() ;
                    delete_state.put(currentPosition, dele_ids) ;
                    if(listViews.get(currentPosition).getAdapter() !=null){
                        // The fresh query result is cached and shown, so removed items disappear
                        // from both dataBean and the adapter.
                        ArrayList<FavorBean> list = new ArrayList<FavorBean>(FavoriteUtil.getFavorListByModule(fdb,mod_id));
                        dataBean.put(currentPosition, list);
                        listViews.get(currentPosition).getAdapter().clearData() ;
                        listViews.get(currentPosition).getAdapter().appendData(list);
                    }
                }
            }
        });
    }
    /**
     * The swipe-back gesture is passed to the base class only while the first tab is selected; on
     * any other tab it is ignored here.
     */
    @Override
    protected void left2Right() {
        if(pagerView != null && pagerView.isNonLeftView()){
            super.left2Right();
        }
    }
    /**
     * The tab to load is chosen by currentPosition, not by the xListLayout argument. Each call
     * queries all favorites of that module, caches a copy in dataBean and refills the adapter.
     * Exceptions are printed and swallowed, and showData(true) runs in finally, so it is called
     * even when the query or the rebind throws.
     */
    @Override
    public void onLoadMore(DataListView xListLayout, boolean isRefresh) {
        try{
            if (isRefresh) {
                xListLayout.updateRefreshTime();
            }
            ArrayList<FavorBean> list = null ;
            switch (currentPosition) {
                case 0:
                    list = new ArrayList<FavorBean>(FavoriteUtil.getFavorListByModule(fdb, "news")) ;
                    dataBean.put(0,list) ;
                    break;
                case 1:
                    list = new ArrayList<FavorBean>(FavoriteUtil.getFavorListByModule(fdb, "tuji")) ;
                    dataBean.put(1,list) ;
                    break;
                case 2:
                    list = new ArrayList<FavorBean>(FavoriteUtil.getFavorListByModule(fdb, "vod")) ;
                    dataBean.put(2,list) ;
                    break;
            }
            listViews.get(currentPosition).getAdapter().clearData() ;
            listViews.get(currentPosition).getAdapter().appendData(list);
            // Load more is switched off after each load, since the whole module is fetched at
            // once.
            xListLayout.setPullLoadEnable(false);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            xListLayout.showData(true);
        }
    }

    /**
     * Pager subclass that follows page changes so the activity's state tracks the visible tab.
     */
    protected class MyDataList extends SimplePagerView {
        public MyDataList(Context context, int tagPagerLayoutId, Map<String, String> module_data, HogeActionBar actionBar) {
            super(context, tagPagerLayoutId, module_data, actionBar);
        }
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // The index must be stored before the reload, because onLoadMore and getView both read
            // currentPosition.
            currentPosition = position;
            onLoadMore(listViews.get(currentPosition), true);
            // Same delete button rule as resetActionBar, recomputed for the new tab; the other
            // tabs' selections stay in delete_state.
            if (isEdit) {
                if (listViews.get(currentPosition).getAdapter() != null && listViews.get(currentPosition).getAdapter().getCount() > 0) {
                    Util.setVisibility(delete, View.VISIBLE);
                } else {
                    Util.setVisibility(delete, View.GONE);
                }
            } else {
                Util.setVisibility(delete, View.GONE);
            }
        }
        /**
         * True when the tab bar is at index 0.
         */
        public boolean isNonLeftView() {
            return (getCompColumnBarBase().getPosition() == 0);
        }
    }

    /**
     * Cached child views of one row. A row holds a news/video layout and a picture-set layout, and
     * getView shows one of them depending on the tab.
     */
    class FavoriteViewHolder{
        LinearLayout favorLayout ;
        RelativeLayout favorCheckboxRl ;
        CheckBox favorCheckbox ;
        LinearLayout favorRootLl ;
        TextView favorTagTv ;
        // 资讯布局
        LinearLayout  favorNewsLayout;
        HogeImageView  favorNewsPicImg ;
        ImageView  favorVodPlayImg ;
        TextView  favorNewsTitleTv ;
        TextView  favorNewTimeTv ;
        View favorNewsLine;
        // 图集布局
        LinearLayout  favorPicLayout ;
        TextView  favorPicTitleTv ;
        RelativeLayout  favorPicRl1 ;
        HogeImageView  favorPicImg1 ;
        TextView  favorCountTvPic ;
        TextView  favorPicTimeTv ;
        HogeImageView  favorPicImg2 ;
        HogeImageView  favorPicImg3 ;
        View favorBottomLine ;

    }

    /**
     * One instance per tab. module_id is set by each getView call from currentPosition and is
     * later read by the checkbox listener when it reloads.
     */
    private class FavoriteAdapter extends DataListAdapter {
        private ArrayList<FavorBean> list;
        private String module_id = "";

        public FavoriteAdapter() {
            list = new ArrayList<FavorBean>();
        }

        @Override
        public void clearData() {
            list.clear();
        }

        @Override
        public void appendData(ArrayList data) {
            list.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final FavoriteViewHolder holder ;
            if (convertView == null) {
                holder = new FavoriteViewHolder() ;
                convertView = mLayoutInflater.inflate(R.layout.favor_list_item, null);
                holder.favorLayout = convertView.findViewById(R.id.favor_layout) ;
                holder.favorCheckboxRl = convertView.findViewById(R.id.favor_checkbox_rl) ;
                holder.favorCheckbox = convertView.findViewById(R.id.favor_checkbox);

                holder.favorRootLl = convertView.findViewById(R.id.favor_root_ll);
                holder.favorRootLl.setBackgroundResource(R.drawable.list_item_selected_bg) ;
                holder.favorTagTv = convertView.findViewById(R.id.favor_tag_tv) ;
                // 资讯 布局
                holder.favorNewsLayout = convertView.findViewById(R.id.favor_news_layout);
                holder.favorNewsPicImg  = convertView.findViewById(R.id.favor_news_pic_img);
                // Fixed 88 by 66 dp thumbnail; at density 3 this is 264 by 198 pixels, the same
                // size passed to the image loader below.
                holder.favorNewsPicImg.getLayoutParams().height = (int)(66*Variable.DESITY);
                holder.favorNewsPicImg.getLayoutParams().width = (int)(88*Variable.DESITY);
                holder.favorVodPlayImg = convertView.findViewById(R.id.favor_vod_play_img);
                holder.favorNewsTitleTv  = convertView.findViewById(R.id.favor_news_title_tv);
                holder.favorNewTimeTv  = convertView.findViewById(R.id.favor_new_time_tv);
                holder.favorNewsLine = convertView.findViewById(R.id.favor_news_line);
                // 图集 布局
                holder.favorPicLayout  = convertView.findViewById(R.id.favor_pic_layout);
                holder.favorPicTitleTv  = convertView.findViewById(R.id.favor_pic_title_tv);
                holder.favorPicRl1  = convertView.findViewById(R.id.favor_pic_rl1);
                holder.favorPicImg1  = convertView.findViewById(R.id.favor_pic_img1);
                holder.favorCountTvPic  = convertView.findViewById(R.id.favor_count_tv_pic);
                holder.favorPicTimeTv  = convertView.findViewById(R.id.favor_pic_time_tv);
                holder.favorPicImg2  = convertView.findViewById(R.id.favor_pic_img2);
                holder.favorPicImg3  = convertView.findViewById(R.id.favor_pic_img3);
                holder.favorBottomLine = convertView.findViewById(R.id.favor_bottom_line);

                LinearLayout.LayoutParams mIndexRl1_lp = (LinearLayout.LayoutParams) holder.favorPicRl1.getLayoutParams();
                // Picture-set image is 93.6% of the screen width, with height equal to that
                // divided by 1.85; for a width of 1080 this gives 1010 by 546 pixels.
                mIndexRl1_lp.width = (int) (Variable.WIDTH * 0.936);
                mIndexRl1_lp.height = (int) (Variable.WIDTH * 0.936 / 1.85);
                holder.favorPicRl1.setLayoutParams(mIndexRl1_lp);

                holder.favorPicImg1 = convertView.findViewById(R.id.favor_pic_img1);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.favorPicImg1.getLayoutParams();
                lp.width = (int) (Variable.WIDTH * 0.936);
                lp.height = (int) (Variable.WIDTH * 0.936 / 1.85);
                holder.favorPicImg1.setLayoutParams(lp);

                convertView.setTag(holder);
            } else {
                holder = (FavoriteViewHolder) convertView.getTag();
            }

           final FavorBean bean = list.get(position);
            // The layout is chosen from currentPosition, the visible tab, not from any field of
            // the bean.
            switch (currentPosition) {
                case 0:
                    module_id = "news";
                    // News rows are 94 dp high, with the picture-set layout, play icon and bottom
                    // line hidden.
                    holder.favorRootLl.getLayoutParams().height = (int)(94* Variable.DESITY) ;
                    holder.favorPicLayout.setVisibility(View.GONE);
                    holder.favorNewsLayout.setVisibility(View.VISIBLE);
                    holder.favorVodPlayImg.setVisibility(View.GONE);
                    holder.favorBottomLine.setVisibility(View.GONE);
                    holder.favorTagTv.setText(getResources().getString(R.string.user_news));

                    if (!TextUtils.isEmpty(bean.getPic1())){
                      ImageLoaderUtil.loadingImg(mContext,bean.getPic1(),holder.favorNewsPicImg,(int)(88*Variable.DESITY),(int)(66*Variable.DESITY));
                    }
                    if (!TextUtils.isEmpty(bean.getTitle())){
                        holder.favorNewsTitleTv.setText(bean.getTitle());
                    }
                    if (!TextUtils.isEmpty(bean.getSave_time())){
                        // save_time is parsed as milliseconds since the epoch and shown as
                        // yyyy-MM-dd HH:mm after the store-time label; a non-numeric value makes
                        // parseLong throw.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                        String time = sdf.format(new Date(Long.parseLong(bean.getSave_time())));
                        holder.favorNewTimeTv.setText(getResources().getString(R.string.ucenter_store_time)+time);
                    }
                    break;
                case 1:
                    // Row height is the image height plus 60 dp for title and time; for a width of
                    // 1080 that is 546 pixels plus Util.dip2px(60).
                    holder.favorRootLl.getLayoutParams().height = (int) (Variable.WIDTH * 0.936 / 1.85)+Util.dip2px(60);
                    module_id = "tuji";
                    holder.favorTagTv.setText(getResources().getString(R.string.user_tuji));
                    holder.favorPicLayout.setVisibility(View.VISIBLE);
                    holder.favorNewsLayout.setVisibility(View.GONE);
                    holder.favorBottomLine.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(bean.getPic1())){
                        ImageLoaderUtil.loadingImg(mContext,bean.getPic1(),holder.favorPicImg1,(int)(Variable.WIDTH*0.936),(int)(Variable.WIDTH*0.936/1.85));
                    }
                    if (!TextUtils.isEmpty(bean.getTitle())){
                        holder.favorPicTitleTv.setText(bean.getTitle());
                    }
                    if (!TextUtils.isEmpty(bean.getSave_time())){
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                        String time = sdf.format(new Date(Long.parseLong(bean.getSave_time())));
                        holder.favorPicTimeTv.setText(getResources().getString(R.string.ucenter_store_time)+time);
                    }
                    // An empty count is shown as 0.
                    holder.favorCountTvPic.setText(TextUtils.isEmpty(bean.getCount())?"0":bean.getCount());
                    break;
                case 2:
                    holder.favorRootLl.getLayoutParams().height = (int) (94 * Variable.DESITY);
                    module_id = "vod";
                    holder.favorTagTv.setText(getResources().getString(R.string.user_video));
                    holder.favorPicLayout.setVisibility(View.GONE);
                    holder.favorNewsLayout.setVisibility(View.VISIBLE);
                    // Video rows reuse the news layout but show the play icon over the thumbnail.
                    holder.favorVodPlayImg.setVisibility(View.VISIBLE);
                    holder.favorBottomLine.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(bean.getPic1())){
                        ImageLoaderUtil.loadingImg(mContext,bean.getPic1(),holder.favorNewsPicImg,(int)(88*Variable.DESITY),(int)(66*Variable.DESITY));
                    }
                    if (!TextUtils.isEmpty(bean.getTitle())){
                        holder.favorNewsTitleTv.setText(bean.getTitle());
                    }
                    if (!TextUtils.isEmpty(bean.getSave_time())){
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                        String time = sdf.format(new Date(Long.parseLong(bean.getSave_time())));
                        holder.favorNewTimeTv.setText(getResources().getString(R.string.ucenter_store_time)+time);
                    }
                    break;
            }
            if (isEdit) {
                holder.favorCheckboxRl.setVisibility(View.VISIBLE);
                // The unchecked drawable is set first and replaced only for selected ids, so a
                // reused row never keeps the checked look of an earlier bean.
                holder.favorCheckbox.setButtonDrawable(R.drawable.favor_checkbox_unchoose);
                List<String> ids = delete_state.get(currentPosition) ;
                boolean isCheched = false ;
                if(ids == null){
                    isCheched = false ;
                }else{
                    if (ids!=null && ids.contains(bean.getData_id())) {
                        isCheched = true ;
                        holder.favorCheckbox.setButtonDrawable(R.drawable.favor_checkbox_choosed);
                    }else{
                        isCheched = false ;
                    }
                }
                // Reflects whether this row's id is in the current tab's selection. A reused row's
                // listener still holds its old bean, so it is dropped before the state is set.
                holder.favorCheckbox.setOnCheckedChangeListener(null);
                holder.favorCheckbox.setChecked(isCheched);
                holder.favorCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking adds this row's id once, with no duplicates; unchecking removes
                        // it. The list is written back to the tab's entry in both branches.
                        if (isChecked){
                            List<String>ids = delete_state.get(currentPosition) ;
                            if(ids == null ){
                                ids = new ArrayList<String >() ;
                            }
                            if  (!ids.contains(bean.getData_id())){
                                ids.add(bean.getData_id()) ;
                            }
                            delete_state.put(currentPosition,ids) ;
                        }else{
                            List<String>ids = delete_state.get(currentPosition) ;
                            if(ids != null){
                                ids.remove(bean.getData_id()) ;
                            }
                            delete_state.put(currentPosition,ids) ;
                        }

                        // Reloads the module's favorites from the store and rebinds so the
                        // checkbox drawables redraw; the module key is the one set by the most
                        // recent getView.
                        ArrayList<FavorBean> list = new ArrayList<FavorBean>(FavoriteUtil.getFavorListByModule(fdb, module_id));
                        clearData();
                        appendData(list);
                    }
                });
            }else{
                holder.favorCheckboxRl.setVisibility(View.GONE);
            }

            // Tapping a row opens the item in both modes, passing its module id, its data id as
            // "id" and its outlink to Go2Util.
            holder.favorRootLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    map.put("id", bean.getData_id());

                    Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), "", null);
                }
            });

            return convertView;
        }
    }

}
