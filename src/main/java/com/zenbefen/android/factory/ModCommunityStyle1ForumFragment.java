/*
 * Builds the forum screen in two stages: loadSections fetches the section list and turns each
 * section into a tab, then the tab list calls onLoadMore for each page of posts. params is built
 * once in getContentView and appended to both kinds of request. The fragment registers on the
 * event bus when its view is made and unregisters in onDestroyView, so refresh events reach it
 * only while that view exists.
 */
package com.zenbefen.android.factory;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.CommunityBBSDataList;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.event.EventBean;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.ListViewLayout;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The community module's fragment: the forum's sections (api_data section_url) as the tabs of a
 * CommunityBBSDataList, each page listing its section's posts (post_url) PAGE_SIZE at a time. Both
 * requests carry the column's params that a container hands on (mxu_params, searchSign,
 * SecondColumnParams). A container's mxucontainer_refresh event for a link to this module reloads
 * the current section.
 */
public class ModCommunityStyle1ForumFragment extends BaseSimpleFragment implements DataLoadListener {
    /**
     * Posts asked for per page, and also the bar for whether more pages may follow.
     */
    private static final int PAGE_SIZE = 10;
    private CommunityBBSDataList dataList;
    private String params;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The container's params are appended exactly as given (empty if absent), while the search
        // and second-column params each get an '&' in front; for example, a searchSign of abc adds
        // &search=abc.
        params = bundle.getString(Constants.MXU_PARAMS, "");
        if (!TextUtils.isEmpty(bundle.getString("searchSign"))) {
            params += "&search=" + bundle.getString("searchSign");
        }
        if (!TextUtils.isEmpty(bundle.getString("SecondColumnParams"))) {
            params += "&" + bundle.getString("SecondColumnParams");
        }
        mContentView = inflater.inflate(R.layout.main_layout, null);
        initBaseViews(mContentView);
        // The list gets the module's data, the fragment's action bar, the sign and the tab index;
        // its tabs come later, from loadSections.
        dataList = new CommunityBBSDataList(mContext, 0, true, module_data, actionBar, sign, index);
        dataList.setDataLoadListener(this);
        dataList.setFragment(this);
        ((ViewGroup) mContentView).addView(dataList);
        // A tap on the failure layout retries the whole section request, not just one page.
        mLoadingFailureLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                loadSections();
            }
        });
        // Registered before the first load so a refresh event can arrive at any time while the
        // view lives; the unregister in onDestroyView balances it.
        EventUtil.getInstance().register(this);
        loadSections();
        return mContentView;
    }

    @Override
    public void onDestroyView() {
        EventUtil.getInstance().unregister(this);
        super.onDestroyView();
    }

    private void loadSections() {
        // Shows the loading layout and hides the failure layout until the answer comes.
        showProgressView(false, dataList);
        DataRequestUtil.getInstance(mContext).request(ConfigureUtils.getUrl(api_data, "section_url") + params, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                ArrayList<TabData> tabs = new ArrayList<>();
                // Each section becomes a tab named after it, with the TagBean as the tab's tag so
                // that onLoadMore can read the section id.
                for (TagBean section : JsonUtil.getTagBeanList(result)) {
                    tabs.add(new TabData(section.getName(), section));
                }
                // An answer with no sections counts as a failure, so the user sees the retry
                // layout instead of an empty list.
                if (tabs.isEmpty()) {
                    showLoadingFailureContainer(false, dataList);
                    return;
                }
                dataList.setTabs(tabs);
                dataList.show(false);
                showContentView(false, dataList);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showLoadingFailureContainer(false, dataList);
            }
        });
    }

    /** Loads the first page of the list's section on a refresh, else its next page. */
    @Override
    public void onLoadMore(DataListView listView, final boolean isRefresh) {
        final ListViewLayout list = (ListViewLayout) listView;
        final DataListAdapter adapter = list.getAdapter();
        TagBean section = (TagBean) list.getTabData().getTag();
        // The page is derived from what the adapter already holds: with 23 posts, 23 / 10 + 1 = 3;
        // a refresh always asks for page 1.
        int page = isRefresh ? 1 : adapter.getCount() / PAGE_SIZE + 1;
        // The section id is URL-encoded, and params goes last so its parameters follow the paging
        // ones.
        String url = ConfigureUtils.getUrl(api_data, "post_url") + "&section_id=" + Uri.encode(section.getId())
                + "&page=" + page + "&count=" + PAGE_SIZE + params;
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                ArrayList<Object> posts = new ArrayList<>();
                // An error answer: no posts.
                JSONArray array = JsonUtil.array(result);
                for (int i = 0; i < array.length(); i++) {
                    posts.add(array.optJSONObject(i));
                }
                // The old posts are cleared only once the answer is in, so they stay visible while
                // a refresh runs.
                if (isRefresh) {
                    adapter.clearData();
                    list.updateRefreshTime();
                }
                adapter.appendData(posts);
                // A full page means more may follow; fewer than 10 posts turns pull-to-load off.
                list.setPullLoadEnable(posts.size() >= PAGE_SIZE);
                list.showData(isRefresh);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On failure the list still gets showData so its refresh or load-more state ends,
                // while the data already shown stays as it was.
                list.showData(isRefresh);
            }
        });
    }

    public void onEventMainThread(EventBean event) {
        if ("mxucontainer_refresh".equals(event.action) && event.sign != null && dataList.getSubView(0) != null
                && sign.equals(Uri.parse("link://" + event.sign.replace(Go2Util.INNER, "")).getHost())) {
            dataList.refresh();
        }
    }
}
