/*
 * Shows one news article in a WebView by filling the HTML template from assets with fields of the
 * fetched detail JSON, then placing native video, audio and download views over the page at
 * positions its scripts report. onCreate reads the article id, builds the views and the
 * NewsDetailUtil helper, loads the template, and 200 ms later calls loadData. loadData takes
 * either the database cache or a network response and passes the JSON to showDataToView, which
 * parses it into bean and, through handelHtmlThread, reaches inflateData to fill the placeholders
 * and load the page. The page calls back into MyJavaScriptInterface, registered as "news", to
 * place players, share, vote and open links. Night mode, font size and favourite state live in
 * fields that event bus messages, the font pop-up and the footer callbacks change.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.modnewsdetailstyle1.R;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.AudioSharedPreference;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.DetailJsonUtil;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.FontPopWindow;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.util.NewDetailsPreference;
import com.zenbefen.android.factory.util.NewsDetailJSCallback;
import com.zenbefen.android.factory.util.NewsDetailUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.event.EventBean;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.IShare;
import com.zenbefen.android.factory.utils.share.QQ;
import com.zenbefen.android.factory.utils.share.QQZone;
import com.zenbefen.android.factory.utils.share.ShareUtils;
import com.zenbefen.android.factory.utils.share.SinaWeibo;
import com.zenbefen.android.factory.utils.share.WeiXin;
import com.zenbefen.android.factory.utils.share.WeiXinMoments;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.videocache.VideoServer;
import com.zenbefen.android.factory.videocache.util.DataChanger;
import com.zenbefen.android.factory.videocache.util.DownLoadUtil;
import com.zenbefen.android.factory.videocache.util.DownloadDBHelper;
import com.zenbefen.android.factory.videocache.util.DownloadInfo;
import com.zenbefen.android.factory.videocache.util.DownloadManager;
import com.zenbefen.android.factory.videocache.util.Watcher;
import com.zenbefen.android.factory.view.NewsDetailBottomStyle1;
import com.zenbefen.android.factory.views.NewAudioViewLayout;
import com.zenbefen.android.factory.views.ObservableWebView;
import com.zenbefen.android.factory.widget.CustomToast;
import com.lidroid.xutils.http.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for one article; it also listens for player callbacks and for WebView scroll changes,
 * which move the audio player between its inline spot and a docked container.
 */
@SuppressLint({"NewApi", "SetJavaScriptEnabled", "InflateParams", "HandlerLeak"})
public class NewsDetailStyle1Activity extends BaseSimpleActivity implements VideoPlayListener, ObservableWebView.OnScrollChangedListener {
    // Spacer view that is always shown or hidden together with the bottom comment bar.
    private View mEmptySpace;
    private View convertView;
    private AbsoluteLayout audio_container;
    // Menu id given to actionBar.addMenu in setFooterLayout and matched again in onMenuClick.
    private final int MENU_MORE = 6;
    // Root JSON object of the detail response; for an array response it is the first element.
    // getMatchData resolves template placeholders against it.
    private JSONObject obj;
    private ObservableWebView mWebView;
    // Player added to the WebView as a child in initVideoView and kept hidden until the page
    // reports a video position.
    private VideoPlayerBase mVideoViewLayout;
    // Local HTTP server, started only the first time a finished download is played and stopped in
    // onDestroy.
    private VideoServer server;
    // x, y, ratioWidth and ratioHeight hold the pixel box of the most recently placed overlay;
    // addVideoView and addAudioView both overwrite them, and onScrollChanged and
    // updatePortraitVideo read them.
    private int x;
    private int y;
    private int ratioWidth;
    private int ratioHeight;
    // WebView scroll offset. It is saved to preferences in onPause, read back in onResume, saved
    // again by fullScreen, and restored by updatePortraitVideo.
    private int mCurrentPoint;
    private String imageUrlOfVideo;
    // Random scroll threshold in content units, set in inflateData. dispatchTouchEvent shows the
    // treasure image once the page is scrolled past it.
    private int radomY;
    // Polling timer created by checkAudioClick and cancelled in onDestroy.
    private Timer timer;
    private TextView commentCount;
    private NewsDetailBottomStyle1 detailBottomLayout6;
    // Callbacks from the bottom bar. goCommentList and onCommentAction both open the comment
    // screen for the current bean and differ only in the last flag they pass.
    MixBottomLayoutListener footerListener = new MixBottomLayoutListener() {
        @Override
        public void onShareAction() {
            mNewsDetailUtil.goShareActivity(sign, bean, id, hgOutlink, isFavor);
        }

        @Override
        public void onDownloadPicAction() {

        }

        @Override
        public void goCommentList() {
            mNewsDetailUtil.goCommentActivity(sign, bean, id, false);
        }

        @Override
        public void onFaverAction() {
            faver();
        }

        @Override
        public void onCommentAction() {
            mNewsDetailUtil.goCommentActivity(sign, bean, id, true);
        }
    };

    // Base URL for loadDataWithBaseURL, so relative references in the template resolve inside the
    // assets folder.
    private String LOCAL_PATH = "file:///android_asset/";
    private NewAudioViewLayout newAudioViewLayout;
    private boolean isFavor = false;
    private boolean isNight;
    // Font level from 0 to 3, where 1 is the default middle size; the page reads it back through
    // getTextSize.
    private int fontSize = 1;
    // Set when a related link from the page opens other content, so onResume reapplies the stored
    // style on return.
    private boolean isGoAboutNews;
    // Link path passed along with every share request.
    private String hgOutlink = "news/NewsDetail";
    // Main-thread handler that runs all delayed UI work; onDestroy removes its pending callbacks.
    private Handler handler = new Handler();
    // Position of this article in items. It stays 0 when there is no list or the id is not found.
    private int currentIndex = 0;
    private int size;
    private IShare iShare = null;
    // Holds the HTML text of the template, not a URL. getHtmlUrl fills it and martch rewrites it
    // in place before the page is loaded.
    private String htmlUrl = "";
    // Cache lifetime in seconds for stored detail JSON; 0 forces a network request every time.
    private int textDetailsDatabaseCacheTime;
    private NewsDetailBean bean;
    private FontPopWindow fontPop;
    private View view;
    // True once the article has a treasure image. While it is true, touches may reveal
    // news_wabao_img.
    private boolean isShowWabao = false;
    private ImageView news_wabao_img;
    private int showDraftNigthModeBtn = 0;
    // Raw list of NewsBean items from the launching bundle, used for swipe navigation.
    private ArrayList items;
    private String id;
    private NewsDetailUtil mNewsDetailUtil;

    private String audio_url = null;
    private String audio_title = null;
    private String audio_time = null;
    // Set to "1" by the Audio callback of handelHtmlThread when the article has audio.
    private String isAudio;
    // Saved audio position string for this article, read from preferences under the article id.
    // The page-finished handler uses it to restore the audio player.
    private String postion = null;
    private String audio_state;
    private int audio_progess;
    // True when the audio player should be rebuilt from saved preference state rather than from a
    // fresh page tap. It chooses the branch in addAudio and stops addAudioView from starting
    // playback.
    private boolean isCache = false;
    // Gate for the polling timer; refreshAudio clears it when nothing is playing, and addAudioView
    // sets it again.
    private boolean isRefresh = true;
    // Config flag for video caching. The watcher's audio download updates also depend on it.
    private boolean needVideoDownload;
    private DownloadManager downloadmanager;
    private String draftHideAudio;
    // Source sign of the draft list. It is saved to preferences so a launch without a bundle can
    // still read it; goToMoreNews uses it as the fallback target.
    private String sign_draft;

    // Callbacks used by NewsDetailUtil and FontPopWindow to push font, favourite and night-mode
    // changes back into this activity.
    NewsDetailUtil.INewsDetailCallBack listener = new NewsDetailUtil.INewsDetailCallBack() {
        @Override
        public void setFontSize(int type) {
            setAdjustFontSize(type);
        }

        @Override
        public void setFavor(boolean isFavor) {
            NewsDetailStyle1Activity.this.isFavor = isFavor;
        }

        @Override
        public void changeStyle(boolean night, boolean changeWeb) {
            setChangeNightMode(night, changeWeb);
        }
    };

    // Does nothing when the mode does not change. When changeWeb is false it restyles only the
    // native views, the bottom bar and the action bar, and leaves the page scripts alone.
    private void setChangeNightMode(boolean isNight, boolean changeWeb) {
        if (isNight != NewsDetailStyle1Activity.this.isNight) {
            NewsDetailStyle1Activity.this.isNight = isNight;
            if (changeWeb) {
                if (isNight) {
                    mNewsDetailUtil.changeNight();
                } else {
                    mNewsDetailUtil.changeDay();
                }
            }

            mNewsDetailUtil.setNightMode(isNight);
            detailBottomLayout6.changeStyle(isNight);
            initActionBarColor();

            if (isNight) {
                mRequestLayout.setBackgroundResource(R.color.night_bg_color);
                mLoadingFailureLayout.setBackgroundResource(R.color.night_bg_color);
            } else {
                mRequestLayout.setBackgroundColor(Color.parseColor("#f9f9f9"));
                mLoadingFailureLayout.setBackgroundColor(Color.parseColor("#f9f9f9"));
            }
        }
    }

    // Maps levels 0 to 3 onto the page's size functions, and any other value falls back to level
    // 1. Because the text reflows, the download icons and the audio player are positioned again
    // through NewsDetailUtil.
    private void setAdjustFontSize(int type) {
        switch (type) {
            case 0:
                fontSize = 0;
                mWebView.loadUrl("javascript:showSmallSize()");
                break;
            case 2:
                fontSize = 2;
                mWebView.loadUrl("javascript:showBigSize()");
                break;
            case 3:
                fontSize = 3;
                mWebView.loadUrl("javascript:showSuperBigSize()");
                break;
            case 1:
            default:
                fontSize = 1;
                mWebView.loadUrl("javascript:showMidSize()");
                break;
        }

        mNewsDetailUtil.loadDownloadPosition(mWebView);

        if(TextUtils.equals(isAudio,"1") && !TextUtils.isEmpty(isAudio)){
            // Marks the state as cached so that repositioning the audio player reuses the saved
            // URL and does not start playback again.
            isCache = true;
            mNewsDetailUtil.loadAudioPosition(mWebView);
        }

    }

    // The order of steps matters. getBundleData needs audioSharedPreference. initModuleData must
    // read needVideoDownload before initView passes it to the NewsDetailUtil constructor.
    // getHtmlUrl needs the helper that initView creates. The video and audio views need mWebView,
    // and setFooterLayout needs the bottom bar.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        audioSharedPreference = AudioSharedPreference.getInstance(mContext);
        getBundleData();

        convertView = mLayoutInflater.inflate(R.layout.news_detail_layout_style1, null);
        setContentView(convertView);
        convertView.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data,
                ConfigureUtils.config_map, "attrs/listBackground",
                "attrs/globalBackground", "#ffffff"));
        initModuleData();
        initView();
        getHtmlUrl();
        initVideoView();
        initAudioView();
        setFooterLayout();
        setHeaderLayout();

        // The first load runs 200 ms after creation on the shared handler. If the activity is
        // destroyed first, onDestroy removes it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(id);
            }
        }, 200);

        // Registers for download-progress changes and the event bus; onDestroy undoes both.
        DataChanger.getInstance().addObserver(watcher);
        EventUtil.getInstance().register(this);
    }

    // Reads options from the global config map. Missing entries give 0 or "", and only
    // newsDetailVideoCache equal to 1 turns on caching.
    private void initModuleData() {
        textDetailsDatabaseCacheTime = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "textDetailsDatabaseCacheTime", 0);
        showDraftNigthModeBtn = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "showDraftNigthModeBtn", 0);
        needVideoDownload = ConfigureUtils.getMultiNum(ConfigureUtils.config_map,
                "attrs/newsDetailVideoCache", 0) == 1;
        draftHideAudio = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "draftHideAudio", "");
    }

    // Reads the id, item list and draft sign from the base class bundle when present; otherwise it
    // takes the id from the intent and the draft sign from preferences. The search does not stop
    // early, so if an id appears twice the last match wins. For example, id "7" at indexes 2 and 5
    // gives currentIndex 5.
    private void getBundleData() {
        if (bundle != null) {
            id = bundle.getString("id");
            items = bundle.getParcelableArrayList("list");
            sign_draft = bundle.getString("sign_of_draft");
            audioSharedPreference.putString("sign_draft", sign_draft);
        } else {
            id = getIntent().getStringExtra("id");
            sign_draft = audioSharedPreference.getString("sign_draft", "");
        }

        if (items != null && items.size() > 0) {
            size = items.size();
            for (int i = 0; i < size; i++) {
                NewsBean bean = (NewsBean) items.get(i);
                if (bean.getId().equals(id)) {
                    currentIndex = i;
                }
            }
        }
    }

    // Shows the comment counter as "0" until getCommentCount reports the real value. It then adds
    // the "more" image to the action bar at 37 by 25 dp with 10 dp padding on three sides.
    private void setFooterLayout() {
        TextView comment_num = detailBottomLayout6.findViewById(R.id.comment_num);
        comment_num.setText("0");
        setVisibility(comment_num, View.VISIBLE);

        ImageView img = new ImageView(mContext);
        img.setPadding(0, Util.toDip(10), Util.toDip(10), Util.toDip(10));
        ThemeUtil.setImageResource(mContext, img, R.drawable.content_6_more_2x);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.toDip(37), Util.toDip(25));
        img.setLayoutParams(lp);
        actionBar.addMenu(MENU_MORE, img, false);
    }


    private void setHeaderLayout() {
    }

    // Stores the scroll offset under the article id so onResume and onSaveInstanceState can read
    // it back.
    @Override
    protected void onPause() {
        super.onPause();
        mVideoViewLayout.onPause();
        mCurrentPoint = mWebView.getScrollY();
        NewDetailsPreference.addNewsDetailPos(id, mCurrentPoint);
    }

    // Releases resources in order. It clears the list, stops the player and the local server, and
    // tears down the WebView. It then cancels the timer, clears helper state, unregisters the
    // audio receiver, the event bus and the watcher, and drops pending handler messages.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (items != null) {
            items.clear();
            items = null;
        }
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onDestroy();
        }
        if (server != null) {
            server.stop();
        }
        if (mWebView != null) {
            // The WebView is removed from its parent before destroy(), since the platform expects
            // a detached WebView there; any error thrown by destroy is swallowed.
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(mWebView);
            }

            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();

            try {
                mWebView.destroy();
            } catch (Throwable ex) {
                // errors while destroying the WebView are ignored
            }
            mWebView = null;
        }
        if (timer != null) {
            timer.cancel();
        }
        mNewsDetailUtil.clearVariable();
        if(newAudioViewLayout != null){
            newAudioViewLayout.unregisterReceiver(true);
        }

        EventUtil.getInstance().unregister(this);
        // Pending messages and delayed runnables are dropped so none of them runs against views
        // that were just destroyed.
        if (newDetailHandler != null)
            newDetailHandler.removeCallbacksAndMessages(null);
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if (watcher != null) {
            DataChanger.getInstance().deleteObserver(watcher);
        }
        System.gc();
    }

    // Handles only events tagged with this module's sign. The font event opens the pop-up with the
    // current level selected, news_font_size carries an Integer level, and news_change_nightmode
    // carries a Boolean that also restyles the page.
    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        if (EventUtil.isEvent(event, sign, "share_action_collect")) {// 收藏
            faver();
        } else if (EventUtil.isEvent(event, sign, "share_action_change_font")) {// 字体大小改变
            fontPop = new FontPopWindow(mContext, fdb, listener);
            fontPop.show(fontSize);
        } else if (EventUtil.isEvent(event, sign, "news_font_size")) {
            int size = (int) event.object;
            setAdjustFontSize(size);
        } else if (EventUtil.isEvent(event, sign, "news_change_nightmode")) {
            boolean isNight = (boolean) event.object;
            setChangeNightMode(isNight, true);
        }
    }

    @Override
    public void onMenuClick(int menuId, View view) {
        switch (menuId) {
            case MENU_MORE:
                mNewsDetailUtil.goShareActivity(sign, bean, id, hgOutlink, isFavor);
                break;
            case BACK_MENU:
                finish();
                break;
        }
    }

    // Called by the base class and by setChangeNightMode. Night mode uses the helper's night color
    // and back icon; day mode keeps the base coloring.
    @Override
    protected void initActionBarColor() {
        if (isNight) {
            actionBar.setBackgroundColor(mNewsDetailUtil.night_bg_color);
            actionBar.setBackView(R.drawable.nav_back_selector_night);
        } else {
            super.initActionBarColor();
            actionBar.setBackView(R.drawable.nav_back_selector);
        }
    }

    /**
     * 收藏按钮点击事件
     */
    private void faver() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("module_id", "news");
        if (bean == null || TextUtils.isEmpty(bean.getTitle())) {
            CustomToast.showToast(mActivity, R.string.add_favor_fail, 0);
            return;
        }
        map.put("title", bean.getTitle());
        map.put("pic1", bean.getIndexpic());
        map.put("comment_count", TextUtils.isEmpty(bean.getComm_num()) ? "0" : bean.getComm_num());
        FavoriteUtil.handlerFavor(isFavor, fdb, map, new FavoriteUtil.HandleFavor() {

            @Override
            public void removeFavorite() {
                isFavor = false;
                CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
            }

            @Override
            public void addFavorite() {
                isFavor = true;
                CustomToast.showToast(mActivity, R.string.add_favor_success, 0);
            }
        });

    }

    // Binds the views and sets up the WebView. It needs JavaScript, UTF-8, a wide viewport and a
    // single-column layout, and it exposes MyJavaScriptInterface to the page as window.news. It
    // builds NewsDetailUtil around the WebView and handler and takes the initial night flag from
    // the stored style.
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initView() {
        initBaseViews();
        mEmptySpace = findViewById(R.id.empty_space);
        audio_container = findViewById(R.id.audio_container);
        mWebView = findViewById(R.id.webView);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.addJavascriptInterface(new MyJavaScriptInterface(), "news");
        news_wabao_img = findViewById(R.id.news_wabao_img);

        /**
         * 处理底部
         */
        detailBottomLayout6 = findViewById(R.id.detail_bottom_layout6);
        detailBottomLayout6.setCallBackListener(footerListener);
        mNewsDetailUtil = new NewsDetailUtil(mContext, mWebView, handler, needVideoDownload);
        mNewsDetailUtil.setDraftHideAudio(draftHideAudio);
        isNight = mNewsDetailUtil.getStyle(fdb, false, listener);//第一次进入详情页面需获取的样式。

        mWebView.setOnScrollChangedListener(this);
        setListeners();
    }

    // Adds three listeners. Tapping the failure layout retries loadData and shows the progress
    // view. Tapping the treasure image fetches that treasure by id and hides the image for the
    // rest of the visit. The WebView client does the work that must wait until the page has
    // loaded.
    private void setListeners() {
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(id);
                showProgressView(true, mWebView);
            }
        });

        news_wabao_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/get_treasure") + "&id=" + bean.getTreasure_id();
                mNewsDetailUtil.getWabaoData(url);
                isShowWabao = false;
                Util.setVisibility(news_wabao_img, View.GONE);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // In night mode the loading cover is removed 300 ms after changeNight runs; in day
                // mode it is removed at once.
                if (isNight) {
                    mNewsDetailUtil.changeNight();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Util.setVisibility(mRequestLayout, View.GONE);
                        }
                    }, 300);
                } else {
                    Util.setVisibility(mRequestLayout, View.GONE);
                }

                //webview加载完成调用音频控制更新进度
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(postion)) {
                            seekbar_show = 300;
                            audio_state = audioSharedPreference.getString(NewAudioViewLayout.AUDIO_STATE, "");

                            if (TextUtils.equals(audio_state, "playing") || TextUtils.equals(audio_state, "play")) {
                                audio_progess = audioSharedPreference.getInt(NewAudioViewLayout.AUDIO_PROGRESS, 0);
                                isCache = true;
                                addAudioView(postion);
                                newAudioViewLayout.setState("playing");
                            } else if (TextUtils.equals(audio_state, "pause")) {
                                isCache = true;
                                addAudioView(postion);
                                newAudioViewLayout.setState("pause");
                            }
                        }
                    }
                }, 500);

                // Follow-up requests that need the loaded page: text size, lazy images, related
                // news (whose result is ignored here) and hot comments.
                mNewsDetailUtil.getTextSize(fdb, listener);
                mNewsDetailUtil.startLoadImage();
                mNewsDetailUtil.getAboutNews(bean, new NewsDetailUtil.AboutNewsCallBack() {
                    @Override
                    public void aboutNews(String json) {

                    }
                });
                mNewsDetailUtil.getHotCommentList(id,bean);
            }
        });
    }

    // Uses the cached row only if it exists, caching is enabled, and it is younger than the
    // lifetime. For example, with a lifetime of 600 s, a row stored 700 s ago gives 700000 >
    // 600000, so a request is made. A row stored 300 s ago is shown straight from the database.
    private void loadData(final String id) {
        final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url") + "&id=" + id;
        Log.i("TAG", url);
        long updateTime = NewDetailsPreference.getUpdateTime(id);
        // This local bean is the cached database row, not the parsed article in the field of the
        // same name.
        final DBDetailBean bean = Util.find(fdb, DBDetailBean.class, url);
        if (bean == null || System.currentTimeMillis() - updateTime > textDetailsDatabaseCacheTime * 1000 || textDetailsDatabaseCacheTime == 0) {//没有可用的缓存数据
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String result) {
                    // A response that fails validation closes the activity. A valid one is shown
                    // and cached only while the helper's image map exists.
                    if (!ValidateHelper.isHogeValidData(mActivity, result)) {
                        finish();
                        return;
                    }
                    if (mNewsDetailUtil.getIsSuccessLoadImageMap() != null) {
                        NewDetailsPreference.setUpdateTime(id, System.currentTimeMillis());
                        showDataToView(result);
                        Util.save(fdb, DBDetailBean.class, result, url);
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String exception) {
                    if (isFinishing()) {
                        return;
                    }
                    if (!Util.isConnected()) {
                        CustomToast.showToast(mActivity, R.string.no_connection, 100);//没有网络
                    } else {
                        CustomToast.showToast(mActivity, R.string.error_connection, 100);
                    }
                    // On a network error the cached row is shown if there is one; otherwise the
                    // failure layout is shown.
                    if (bean == null) {
                        showLoadingFailureContainer(true, mWebView);
                    } else {
                        showDataToView(bean.getData());
                    }
                }
            });
        } else {
            if (bean != null) {
                showDataToView(bean.getData());
            }
        }
    }

    // Reads the whole newspage.html asset into htmlUrl and lets the helper replace the template's
    // Chinese text. Any read error only prints a trace and leaves htmlUrl as it was.
    private void getHtmlUrl() {
        InputStream in = null;
        try {
            in = getResources().getAssets().open("newspage.html");
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            htmlUrl = new String(buffer, "UTF-8");
            /**将模板中的中文进行Style1处理***/
            htmlUrl = mNewsDetailUtil.replaceChineseInTemplate(htmlUrl);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Finds every {##key##} token whose key uses word characters, slashes or dots. "content"
    // becomes the article body and "adinfo" the special data block; any other key, such as
    // "{##title##}" with group 1 "title", is resolved from obj by getMatchData. The matcher keeps
    // scanning the text it started with while htmlUrl is reassigned.
    private void martch() {
        Pattern p = Pattern.compile("\\{##([\\w/.]+?)##\\}");
        Matcher m = p.matcher(htmlUrl);
        while (m.find()) {
            if (TextUtils.equals("content", m.group(1))) {
                htmlUrl = htmlUrl.replace("{##content##}", mNewsDetailUtil.getBody(bean, 1));
            } else if (TextUtils.equals("adinfo", m.group(1))) {
                htmlUrl = htmlUrl.replace("{##adinfo##}", mNewsDetailUtil.getSpecialData(bean));
            } else {
                getMatchData(m.group(0), m.group(1));
            }
        }
    }

    // Splits a dotted key into a path, so "a.b" becomes ["a", "b"]. It resets the static buffer in
    // DetailJsonUtil, walks obj, and replaces every copy of the token. When the value is empty,
    // the first class="key..." attribute gets " hide" appended; for example class="brief" becomes
    // class="brief hide".
    private void getMatchData(String str, String key) {
        try {
            String str_keys[] = key.split("\\.");
            DetailJsonUtil.initJsonString();
            DetailJsonUtil.parseJson(obj, str_keys, 0);
            String str_data = DetailJsonUtil.getJsonString();
            htmlUrl = htmlUrl.replace(str, str_data);
            if (TextUtils.isEmpty(str_data)) {
                Pattern pattern = Pattern.compile("class=\"" + key + "(.*)\"");
                Matcher matcher = pattern.matcher(htmlUrl);
                if (matcher.find()) {
                    htmlUrl = htmlUrl.replace(matcher.group(), matcher.group().substring(0, matcher.group().length() - 1) + " hide\"");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Accepts either a JSON array, using its first element, or a single object, and parses the
    // whole text into bean. It sets the title bar, the treasure image and the footer, which stays
    // hidden when isComment is "0". It then asks for the comment count and starts the HTML
    // preparation that ends in inflateData. Any exception shows the failure layout.
    @SuppressLint("NewApi")
    private void showDataToView(String result) {
        try {
            if (result.startsWith("[")) {
                JSONArray array = new JSONArray(result);
                obj = array.getJSONObject(0);
            } else {
                obj = new JSONObject(result);
            }
            bean = DetailJsonUtil.getNewsDetailContent(result);
            if (bean != null) {
                Log.i("TAG", "读取的数据"+bean.getContent_read());
                if (!TextUtils.isEmpty(bean.getColumn_name())) {
                    actionBar.setTitle(bean.getColumn_name());
                }
                if (!TextUtils.isEmpty(bean.getTreasure_img())) {
                    isShowWabao = true;
                    ImageLoaderUtil.loadingImg(mContext, bean.getTreasure_img(), news_wabao_img, Util.toDip(32), Util.toDip(32));
                }
                if (!TextUtils.equals("0", bean.getIsComment())) {
                    setVisibility(detailBottomLayout6, View.VISIBLE);
                    setVisibility(mEmptySpace, View.VISIBLE);
                }
                mNewsDetailUtil.getCommentCount(bean, id, new NewsDetailUtil.ICommentCountListener() {
                    @Override
                    public void onNext(int count) {
                        detailBottomLayout6.setCommentNum(count + "");
                        if(commentCount != null){
                            Util.setVisibility(commentCount,View.VISIBLE);
                            commentCount.setText(count+" "+getResources().getString(R.string.news_detail_comment));
                        }
                    }
                });

                mNewsDetailUtil.handelHtmlThread(bean, new NewsDetailUtil.HandelHtmlListener() {
                    @Override
                    public void doNext() {
                        inflateData();
                    }

                    // Records whether the article is audio. For audio it loads the position saved
                    // under this id, which the page-finished handler uses to restore the player.
                    @Override
                    public void Audio(String is_audio) {
                        isCache = false;
                        isAudio = is_audio;
                        if (TextUtils.equals(is_audio, "1")) {//音频
                            postion = audioSharedPreference.getString(id, "");
                        }
                    }
                });
                if(mCurrentPoint != -1){
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            showLoadingFailureContainer(true, mWebView);
        }
    }


    // Reads the stored scroll offset, where -1 means none is stored, and scrolls the WebView to
    // it.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mCurrentPoint = NewDetailsPreference.getNewDetailPos(id);
        if (mCurrentPoint != -1) {
            mWebView.setScrollY(mCurrentPoint);
        }
    }

    // Fills the template placeholders, then loads the result with the assets base URL. 200 ms
    // later it picks radomY from 0 up to half the content height; for a content height of 2000
    // that is 0 to 999. If the whole scaled page already fits in the view, so no scroll can reach
    // that threshold, the treasure image is shown at once.
    private void inflateData() {
        try {
            martch();
            //加载到Webview上
            mWebView.loadDataWithBaseURL(LOCAL_PATH, htmlUrl, "text/html", "UTF-8", "");

            Util.setVisibility(mWebView, View.VISIBLE);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    radomY = (int) (Math.random() * (mWebView.getContentHeight() / 2));

                    if (isShowWabao && (mWebView.getContentHeight() * mWebView.getScale()) <= mWebView.getHeight()) {
                        Util.setVisibility(news_wabao_img, View.VISIBLE);
                    }
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Changes visibility only when it differs from the current value.
    private void setVisibility(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    // Reloads the saved scroll offset, rechecks the favourite state and refreshes the comment
    // count, then resumes the player. After a related link was opened, it reapplies the stored
    // style.
    @Override
    protected void onResume() {
        super.onResume();
        mCurrentPoint = NewDetailsPreference.getNewDetailPos(id);
        FavoriteUtil.isFavor(new FavoriteUtil.IsFavor() {

            @Override
            public void isFavorite() {
                if (FavoriteUtil.isFavor(fdb, id, "news")) {
                    isFavor = true;
                } else {
                    isFavor = false;
                }
            }
        });

        mNewsDetailUtil.getCommentCount(bean, id, new NewsDetailUtil.ICommentCountListener() {
            @Override
            public void onNext(int count) {
                detailBottomLayout6.setCommentNum(count + "");
                if(commentCount != null){
                    Util.setVisibility(commentCount,View.VISIBLE);
                }
            }
        });

        mVideoViewLayout.onResume();
        if (isGoAboutNews) {
            mNewsDetailUtil.getStyle(fdb, true, listener);
            isGoAboutNews = false;
        }

    }

    // Swipe toward the previous item. Nothing happens while the audio player is handling a touch.
    // Without moduleDetailSlide "1" the base behaviour runs. With it, items[currentIndex - 1]
    // opens with the same list, and this screen finishes; for example index 3 opens item 2, and
    // index 0 does nothing.
    @Override
    protected void left2Right() {
        if (newAudioViewLayout == null || !newAudioViewLayout.getTouchEvent()) {
            String slide = ConfigureUtils.getMultiValue(module_data, "attrs/moduleDetailSlide", "0");
            if (!slide.equals("1")) {
                super.left2Right();
            } else {
                if (currentIndex != 0) {
                    NewsBean bean = (NewsBean) items.get(--currentIndex);
                    Map<String, String> args = new HashMap<>();
                    args.put("id", bean.getId());
                    args.put("title", bean.getTitle());
                    args.put("outLink", bean.getOutlink());
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("list", items);
                    Go2Util.goTo(this, Go2Util.join(bean.getModule_id(), "", args), bean.getOutlink(), null, bundle);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    finish();
                }
            }
        }
    }

    // Swipe toward the next item. Without moduleDetailSlide "1" it opens the comment list. With
    // it, it opens the next item with the same list and finishes, unless this is the last item or
    // there is no list (size 0).
    @Override
    protected void right2Left() {
        String slide = ConfigureUtils.getMultiValue(module_data, "attrs/moduleDetailSlide", "0");
        if (!slide.equals("1")) {
            if (mNewsDetailUtil != null) {
                mNewsDetailUtil.goCommentActivity(sign, bean, id, false);
            }
        } else {
            if (size != 0 && currentIndex != size - 1) {
                NewsBean bean = (NewsBean) items.get(++currentIndex);
                Map<String, String> args = new HashMap<>();
                args.put("id", bean.getId());
                args.put("title", bean.getTitle());
                args.put("outLink", bean.getOutlink());
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("list", items);

                Go2Util.goTo(this, Go2Util.join(bean.getModule_id(), "", args), bean.getOutlink(), null, bundle);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            }
        }

    }

    @Override
    public void share() {
        mNewsDetailUtil.goShareActivity(sign, bean, id, hgOutlink, isFavor);
    }

    @Override
    public void comment() {
        mNewsDetailUtil.goCommentActivity(sign, bean, id, true);
    }

    // positionStr is "x,y,width,height" in page units and is scaled by Variable.DESITY; the
    // current scroll is added to y. For example, "10,200,320,180" with density 2 and scrollY 500
    // gives x 20, y 900 and a box of 640 by 360. The poster is requested one pixel larger than the
    // box, and the URL load is posted so it runs after the view is added.
    private void addVideoView(String positionStr) {
        String[] str = positionStr.split(",");//100文档的x位置，文档总高度+r*width/640 这种形式的y,width.height
        x = (int) (ConvertUtils.toFloat(str[0]) * Variable.DESITY);
        y = (int) (ConvertUtils.toFloat(str[1].trim()) * Variable.DESITY + mWebView.getScrollY());//WebView可以滚动的位置+
        ratioWidth = (int) (ConvertUtils.toFloat(str[2]) * Variable.DESITY);
        ratioHeight = (int) (ConvertUtils.toFloat(str[3]) * Variable.DESITY);

        addVideo();
        ImageView img = mVideoViewLayout.getImageOnVideoView();
        if (!TextUtils.isEmpty(imageUrlOfVideo) && img != null) {
            Util.setVisibility(img, View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, Util.getImageUrlByWidthHeight(imageUrlOfVideo, ratioWidth + 1, ratioHeight + 1), img);
        } else {
            Util.setVisibility(img, View.GONE);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                String mCurrentVideoUrl = mNewsDetailUtil.getmCurrentVideoUrl();
                loadVideoUrl(mCurrentVideoUrl);
            }
        });
    }

    // Configures the player for this box and portrait mode, then removes and re-adds it at the
    // absolute position. The removal prevents adding a child that already has a parent.
    private void addVideo() {
        mVideoViewLayout.setVideoLayoutBaseData(sign, module_data, ratioWidth,
                ratioHeight, ratioWidth).setProgramName(bean.getTitle()).setAutoRoate(false)
                .setOnVideoPlayListener(this).onOrientationPortrait();

        setVisibility(mVideoViewLayout, View.VISIBLE);
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ratioWidth + 1, ratioHeight + 1, x, y);
        mWebView.removeView(mVideoViewLayout);
        mWebView.addView(mVideoViewLayout, params);
    }

    // Stretches the player over the WebView at 0,0, using Variable.HEIGHT as width and
    // Variable.WIDTH as height, and scrolls to the top so the player is in view.
    private void updateLandScapeVideo() {
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(Variable.HEIGHT, Variable.WIDTH, 0, 0);
        mVideoViewLayout.setLayoutParams(params);
        mWebView.setScrollY(0);
    }

    // Returns the player to its inline box and scroll offset, which fullScreen saved before
    // rotating.
    private void updatePortraitVideo() {
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ratioWidth + 1, ratioHeight + 1, x, y);
        mVideoViewLayout.setLayoutParams(params);
        mWebView.setScrollY(mCurrentPoint);
    }

    // Creates the hidden player. When playback ends and vodPlayAutoNext is "1", it leaves full
    // screen or hides the player. Unless this is the last item it then calls right2Left, which
    // advances only when slide navigation is on and otherwise opens the comment list.
    private void initVideoView() {
        mVideoViewLayout = VideoPlayer.getStandardPlayer(mContext);
        mVideoViewLayout.setOnVideoPlayListener(this);
        mWebView.addView(mVideoViewLayout);
        setVisibility(mVideoViewLayout, View.GONE);
        mVideoViewLayout.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onComplement() {
                if (module_data != null && ConfigureUtils.getMultiValue(module_data, "attrs/vodPlayAutoNext", "").equals("1")) {
                    if (mVideoViewLayout.isFull()) {

                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {

                        setVisibility(mVideoViewLayout, View.GONE);
                    }
                    if (currentIndex != size - 1) {//不是最后一条则播放下一条
                        right2Left();
                    }
                }
            }
        });
    }

    // When the helper's download info reports SUCCESS, it plays through the local server at
    // localhost, the port, the save path and the playlist name. Playback resumes at the watched
    // time cut at the decimal point, so "12.5" becomes 12. Any exception falls back to the network
    // URL. Without a finished download it plays the helper's current play bean.
    @Override
    public void loadVideoUrl(String mCurrentVideoUrl) {
        final DownloadInfo downloadInfo = mNewsDetailUtil.getDownloadInfo();
        if (downloadInfo != null && HttpHandler.State.valueOf(downloadInfo.getState_int()) == HttpHandler.State.SUCCESS) {
            try { //启动本地服务器
                if (server == null) {
                    server = new VideoServer();
                    server.start();
                }
                if(downloadInfo.getDuration() != 0){
                    mVideoViewLayout.setmDuration(downloadInfo.getDuration());
                }
                String watched_time = downloadInfo.getWatched_time() + "";
                if (!TextUtils.isEmpty(watched_time) && watched_time.contains(".")) {
                    watched_time = watched_time.substring(0, watched_time.indexOf("."));
                }
                mVideoViewLayout.setPlay_position(Long.parseLong(watched_time));
                mVideoViewLayout.setUploadData(false, mNewsDetailUtil.getmCurrentVideoId(), "", "", "")
                        .setVideoUrl("http://localhost:" + VideoServer.PORT + downloadInfo.getFileSavePath() + DownloadManager.PLAYLIST);
                mVideoViewLayout.setDownloadInfo(downloadInfo);
            } catch (Exception e) {
                e.printStackTrace();
                mVideoViewLayout.setUploadData(false, mNewsDetailUtil.getmCurrentVideoId(), "", "", "")
                        .setVideoUrl(mCurrentVideoUrl);
            }
        } else {
            mVideoViewLayout.setUploadData(false, mNewsDetailUtil.getmCurrentVideoId(), "", "", "")
                    .setPlayBean(mNewsDetailUtil.getCurrentPlayBean());
        }
    }

    // Saves the scroll offset before rotating; the layout change itself happens in
    // onConfigurationChanged.
    @Override
    public void fullScreen() {
        mCurrentPoint = mWebView.getScrollY();
        mWebView.setScrollY(0);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    // Returns to portrait and keeps the current playback position so it continues after the player
    // is resized.
    @Override
    public void back() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mVideoViewLayout.setPlay_position(mVideoViewLayout.getCurrentPosition());
    }

    // In landscape it hides the action bar, footer, system-bar tint and download icon and fills
    // the screen with the player. In portrait it reverses each of these steps.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enabledActionBar(false);
            hideFooter();
            updateLandScapeVideo();
            mVideoViewLayout.onOrientationLandscape();
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, this, rootLayout, false);

            /**全屏后隐藏视频缓存按钮****/
            mNewsDetailUtil.updateDownloadIcon(null, View.GONE);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            enabledActionBar(true);
            showFooter();
            updatePortraitVideo();
            mVideoViewLayout.onOrientationPortrait();
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, this, rootLayout, true);

            /**回复正常后显示视频缓存按钮****/
            mNewsDetailUtil.updateDownloadIcon(null, View.VISIBLE);
        }
    }

    // Uses the same rule as showDataToView: the footer appears only when an article is loaded and
    // its isComment value is not "0".
    private void showFooter() {
        if (bean != null && !TextUtils.equals("0", bean.getIsComment())) {
            setVisibility(detailBottomLayout6, View.VISIBLE);
            setVisibility(mEmptySpace, View.VISIBLE);
        }
    }

    private void hideFooter() {
        setVisibility(detailBottomLayout6, View.GONE);
        setVisibility(mEmptySpace, View.GONE);
    }

    // Creates the audio player once, registers its receiver (failures are ignored), and adds it
    // hidden to the WebView. view is a 1 by 1 marker at the audio position; onScrollChanged reads
    // its window location even after the player has moved to the docked container.
    private void initAudioView() {
        if (newAudioViewLayout == null) {
            newAudioViewLayout = new NewAudioViewLayout(mContext, mSharedPreferenceService, id);
            try {
                newAudioViewLayout.registerReceiver();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mWebView.addView(newAudioViewLayout);
            setVisibility(newAudioViewLayout, View.GONE);
            view = new View(this);
        }
    }

    // Delay in ms before the audio seekbar appears: 3000 after a page tap, 300 when a saved player
    // is restored.
    private long seekbar_show = 0;
    // On download changes it refreshes the video download icons, then the audio icon for
    // audio_url; both updates are skipped unless needVideoDownload is set, and the audio update is
    // skipped when no audio URL is known.
    private Watcher watcher = new Watcher() {
        @Override
        public void ontifyDownloadDataChange() {
            /**视频 方式变化*****/
            if (needVideoDownload) {
                if (mNewsDetailUtil != null) {
                    mNewsDetailUtil.notifyDownloadDataChange(null, null);
                }
            }

            /**音频 方式变化*****/
            if (needVideoDownload) {
                if (mNewsDetailUtil != null) {
                    if (TextUtils.isEmpty(audio_url)) {
                        return;
                    }
                    mNewsDetailUtil.notifyDownloadDataChange(newAudioViewLayout.getDownloadIcon(), audio_url);
                }
            }
        }
    };

    // Parses the same four-number string as addVideoView but adds no scroll offset to y. It
    // detaches the player and marker from any previous parent, places them again, starts playback
    // unless the state is cached, shows the seekbar after seekbar_show ms, and starts polling
    // after 5 s.
    private void addAudioView(String positionStr) {
        String[] str = positionStr.split(",");//100文档的x位置，文档总高度+r*width/640 这种形式的y,width,height
        x = (int) (ConvertUtils.toFloat(str[0]) * Variable.DESITY);
        y = (int) (ConvertUtils.toFloat(str[1].trim()) * Variable.DESITY);
        ratioWidth = (int) (ConvertUtils.toFloat(str[2]) * Variable.DESITY);
        ratioHeight = (int) (ConvertUtils.toFloat(str[3]) * Variable.DESITY);
        if (newAudioViewLayout.getParent() != null) {
            ((ViewGroup) newAudioViewLayout.getParent()).removeView(newAudioViewLayout);
        }
        mWebView.removeView(view);
        addAudio();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isCache) {
                    newAudioViewLayout.play();
                }
            }
        });

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                newAudioViewLayout.showSeekbar();
            }
        }, seekbar_show);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
                checkAudioClick();
            }
        }, 5000);
    }

    // For a fresh tap it uses the URL, name and time from openAudioUrl. For a cached state it
    // reads them from preferences, and if a finished download matches the URL it switches to the
    // local server address and marks the icon as done. It then places the player and the marker
    // and wires the download button.
    private void addAudio() {
        newAudioViewLayout.setCacheAudio(needVideoDownload);
        newAudioViewLayout.initProgress();
        if (!isCache) {
            newAudioViewLayout.setUrl(audio_url);
            newAudioViewLayout.setName(audio_title);
            newAudioViewLayout.setTime(audio_time);

        } else {
            audio_url = audioSharedPreference.getString(NewAudioViewLayout.AUDIO_URL, "");
            final DownloadInfo downloadInfo = getDownloadedInfoByVideoUrl(audio_url);
            if (downloadInfo != null && HttpHandler.State.valueOf(downloadInfo.getState_int()) == HttpHandler.State.SUCCESS) {
                try { //启动本地服务器
                    if (server == null) {
                        server = new VideoServer();
                        server.start();
                    }
                    newAudioViewLayout.getDownloadIcon().downloadSuccess();
                    if(downloadInfo.getDuration() != 0){
                        mVideoViewLayout.setmDuration(downloadInfo.getDuration());
                    }
                    audio_url = "http://localhost:" + VideoServer.PORT + downloadInfo.getFileSavePath() + DownloadManager.PLAYLIST;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            newAudioViewLayout.setUrl(audio_url);
            newAudioViewLayout.setName(audioSharedPreference.getString(NewAudioViewLayout.AUDIO_NAME, ""));
            newAudioViewLayout.setTime(audioSharedPreference.getString(NewAudioViewLayout.AUDIO_TIME, ""));
        }
        setVisibility(newAudioViewLayout, View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ratioWidth, ratioHeight);
        newAudioViewLayout.setLayoutParams(layoutParams);
        // addView with these params replaces the relative params set just above.
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ratioWidth + 1, ratioHeight + 1, x, y);
        mWebView.addView(newAudioViewLayout, params);

        AbsoluteLayout.LayoutParams params2 = new AbsoluteLayout.LayoutParams(1, 1, x, y);
        mWebView.addView(view, params2);
        newAudioViewLayout.invalidate();

        // Downloads save into a folder named by the md5 of the article's video URL. A duration
        // that is not a number is left unset. A URL that is local or whose md5 folder exists opens
        // the cache screen instead of downloading.
        newAudioViewLayout.setDownload(new NewAudioViewLayout.DownLoadCallBack() {
            @Override
            public void download(String url) {
                DownloadInfo info = new DownloadInfo();
                info.setDownloadUrl(url);
                info.setAutoRename(true);
                String target = DownLoadUtil.getPath() + Util.md5(bean.getVideo_url()) + "/";
                info.setAutoResume(true);
                info.setFileName(bean.getTitle());
                info.setFileSavePath(target);
                info.setIndexpic(bean.getIndexpic());
                info.setIs_audio("1");
                info.setCreate_time(System.currentTimeMillis()+"");
                try {
                    info.setDuration(Long.parseLong(bean.getDuration()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if (fileExists(url) || url.contains("localhost")) {
                    /**已下载到本地*/
                    Go2Util.goTo(mContext, Go2Util.join(sign, "VideoCache", null), null, null, null);
                } else {
                    /***下载到本地*/
                    mNewsDetailUtil.downloadAudio(info);
                }
            }
        });

        // Sets the download icon's first state. A local URL is already downloaded. Otherwise
        // SUCCESS marks it done, CANCELLED or FAILURE shows the progress reached, and any other
        // state leaves it unchanged.
        if (audio_url != null && !TextUtils.isEmpty(audio_url)) {
            if (audio_url.contains("localhost")) {
                /**已下载完成*/
                newAudioViewLayout.getDownloadIcon().downloadSuccess();
            } else {
                /********获得下载状态*******/
                mNewsDetailUtil.getDownloadState(audio_url, new NewsDetailUtil.IVideoDownloadCallBack() {
                    @Override
                    public void doNext(DownloadInfo downloadInfo) {
                        if (downloadInfo != null) {
                            int state = downloadInfo.getState_int();
                            int progress = downloadInfo.getProgress();
                            switch (HttpHandler.State.valueOf(state)) {
                                case SUCCESS:
                                    newAudioViewLayout.getDownloadIcon().downloadSuccess();
                                    break;
                                case CANCELLED:
                                case FAILURE:
                                    newAudioViewLayout.getDownloadIcon().setProgress(progress);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
            }
        }

    }

    // True when the folder named by the md5 of url exists under the download path.
    private boolean fileExists(String url) {
        String target = DownLoadUtil.getPath() + Util.md5(url) + "/";
        File fileDir = new File(target);
        if (fileDir.exists()) {
            return true;
        }
        return false;
    }

    // Linear search of finished downloads for an exact URL match; it returns the first match, or
    // null when there is none or the list is null.
    public DownloadInfo getDownloadedInfoByVideoUrl(String url) {
        List<DownloadInfo> downloadInfoList = DownloadDBHelper.getListOfDownloadFinish();
        if (downloadInfoList != null) {
            for (DownloadInfo info : downloadInfoList) {
                if (TextUtils.equals(url, info.getDownloadUrl())) {
                    return info;
                }
            }
        }
        return null;
    }

    // Same search over downloads still in progress.
    public DownloadInfo getDownloadingInfoByVideoUrl(String url) {
        List<DownloadInfo> downloading = DownloadDBHelper.getListOfDownloading();
        if (downloading != null) {
            for (DownloadInfo info : downloading) {
                if (TextUtils.equals(url, info.getDownloadUrl())) {
                    return info;
                }
            }
        }
        return null;
    }

    // Methods the page's scripts call through window.news. The WebView runs them on a background
    // thread, so every method that touches views posts that work to the UI thread.
    public class MyJavaScriptInterface implements NewsDetailJSCallback {
        @JavascriptInterface
        public int getTextSize() {
            return fontSize;
        }

        @JavascriptInterface
        public void submitVote(String params) {
            Bundle b = new Bundle();
            b.putString("id", params);

            Go2Util.goTo(mContext, Go2Util.join("vote", "ModVoteStyle1Detail", null), "", "", b);
        }

        /**
         * Opens the same vote screen as submitVote but also passes isShow false.
         */
        @JavascriptInterface
        public void multivotesubmit(String params) {
            Bundle b = new Bundle();
            b.putBoolean("isShow", false);
            b.putString("id", params);
            Go2Util.goTo(mContext, Go2Util.join("vote", "ModVoteStyle1Detail", null), "", "", b);
        }

        @Override
        @JavascriptInterface
        public void goToLink(String url) {
            if (!TextUtils.isEmpty(url)) {//跳转链接不为空，外链
                Go2Util.goTo(mContext, "", url, "", null);
            }
        }

        @Override
        @JavascriptInterface
        public void goToShare(final String plat_name) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (TextUtils.equals(plat_name, "more")) {

                        mNewsDetailUtil.goShareActivity(sign, bean, id, hgOutlink, isFavor);
                    } else {
                        iShare = null;
                        if (TextUtils.equals("weiXinFriend", plat_name)) {
                            iShare = new WeiXin(mActivity, false);
                        } else if (TextUtils.equals("weiXinTimeline", plat_name)) {
                            iShare = new WeiXinMoments(mActivity, false);
                        } else if (TextUtils.equals("sina", plat_name)) {
                            iShare = new SinaWeibo(mActivity);
                        } else if (TextUtils.equals("qq", plat_name)) {
                            iShare = new QQ(mActivity);
                        } else if (TextUtils.equals("qzone", plat_name)) {
                            iShare = new QQZone(mActivity);
                        }

                        if (iShare == null) {
                            return;
                        }
                        if (bean != null) {
                            String img_url = Util.getImageUrlByWidthHeight(bean.getIndexpic(), Util.toDip(640), Util.toDip(480));
                            if (!TextUtils.isEmpty(img_url)) {
                                ShareUtils.displayImg(mActivity, img_url, new ShareUtils.IDisplayImgListener() {
                                    @Override
                                    public void displayListener(Bitmap loadedImage) {
                                        Bundle b = mNewsDetailUtil.getShareBundle(bean, id, hgOutlink);
                                        if (loadedImage != null) {
                                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                            // 将bitmap压缩成字节数组输出流
                                            loadedImage.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                            byte[] bitmapByte = baos.toByteArray();
                                            b.putByteArray("bitmap", bitmapByte);
                                        }
                                        ShareUtils.startShare(mActivity, sign, iShare, b, null, false);
                                    }
                                });
                            } else {
                                ShareUtils.startShare(mActivity, sign, iShare, mNewsDetailUtil.getShareBundle(bean, id, hgOutlink), null, false);
                            }
                        }
                    }
                }
            });
        }

        @Override
        @JavascriptInterface
        public void goToCommentList() {
            mNewsDetailUtil.goCommentActivity(sign, bean, id, false);
        }

        @JavascriptInterface
        public void getLink(String outlink, String module_id, String id, String content_fromid) {
            isGoAboutNews = true;
            if (!TextUtils.isEmpty(outlink) && !TextUtils.equals("undefined", outlink)) {//跳转链接不为空，外链
                Go2Util.goTo(mContext, "", outlink, "", null);
            } else {//跳转到详情页
                if (TextUtils.equals("news", module_id) || TextUtils.equals("vod", module_id) || TextUtils.equals("tuji", module_id)) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("id", id);
                    Go2Util.goTo(mContext, Go2Util.join(module_id, "", map), "", "", null);
                } else {//跳转到详情页
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("id", content_fromid);
                    Go2Util.goTo(mContext, Go2Util.join(module_id, "", map), "", "", null);
                }
            }
        }

        @Override
        @JavascriptInterface
        public void openVideoUrl(String column) {
            mNewsDetailUtil.openVideoUrl(column, new NewsDetailUtil.OpenVideoListener() {
                @Override
                public void setImageOnVideo(String url) {
                    imageUrlOfVideo = url;
                }
            });
        }

        @Override
        @JavascriptInterface
        public void openAudioUrl(String column) {
            seekbar_show = 3000;
            mNewsDetailUtil.openAudioUrl(column, new NewsDetailUtil.OpenAudioListener() {
                @Override
                public void setAudio(String url, String title, String time) {
                    isCache = false;
                    audioSharedPreference.clear();
                    audio_url = url;
                    audio_title = title;
                    audio_time = time;
                }
            });
        }

        @Override
        @JavascriptInterface
        public void openImageUrl(String url) {
            mNewsDetailUtil.openImageUrl(url, sign,bean);
        }

        @Override
        @JavascriptInterface
        public void openImageUrls(String column) {
            mNewsDetailUtil.openImageUrls(column, sign);
        }

        @JavascriptInterface
        public void downloadVideo(String url) {
            mNewsDetailUtil.downloadVideo(url);
        }

        /**
         * Places the video player and its download icon together; the true flag marks the video
         * case, while getDownloadPosition passes false.
         */
        @JavascriptInterface
        public void getPosition(final String positionStr, final String column) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addVideoView(positionStr);
                    mNewsDetailUtil.addDownloadView(positionStr, column, true);
                }
            });
        }

        /**
         * Ignored until openAudioUrl has supplied a URL. The position is saved under the article
         * id so a later visit can restore the player.
         */
        @JavascriptInterface
        public void getAudioPosition(final String positionStr, String column) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(audio_url)) {
                        addAudioView(positionStr);
                        if (id != null) {
                            audioSharedPreference.putString(id, positionStr);
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void getDownloadPosition(final String positionStr, final String column) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mNewsDetailUtil.addDownloadView(positionStr, column, false);
                }
            });
        }

        @Override
        @JavascriptInterface
        public void goToMoreNews() {
            String draftMore = ConfigureUtils.getMultiValue(module_data, "attrs/draftMore", sign_draft);//获取当前草稿箱的来源
            if (TextUtils.isEmpty(draftMore)) {
                draftMore = sign;
            }
            goToLink(draftMore);
            finish();
        }

        @JavascriptInterface
        @Override
        public boolean openApp(final String pkgName, final String className, final String datePara) {
            final boolean isInstalled = Util.getAppState(pkgName, mContext);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isInstalled || TextUtils.isEmpty(pkgName)) {
                        showToast(R.string.news_detail_open_fail, 100);
                    } else {
                        Util.openApp(mContext, pkgName, className, datePara);
                    }
                }
            });
            return isInstalled;
        }
    }

    // Replaces any running timer with one that fires first after 10 s and then every second. Each
    // tick, while isRefresh is true, reads the saved state on the timer thread and sends
    // REFRESH_AUDIO to the main-thread handler.
    public void checkAudioClick() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isRefresh) {
                    audio_state = audioSharedPreference.getString(NewAudioViewLayout.AUDIO_STATE, "");
                    Message message = Message.obtain();
                    message.what = REFRESH_AUDIO;
                    newDetailHandler.sendMessage(message);
                }
            }
        }, 10000, 1000);
    }

    // Runs on the main thread. Once AudioService is not playing, it resets the cached flag and, if
    // the player exists, stops the polling ticks.
    public void refreshAudio() {
        if (!AudioService.playing) {
            isCache = false;
            if (newAudioViewLayout != null) {
                isRefresh = false;
            }
        }
    }

    private static final int REFRESH_AUDIO = 1;
    // Created with the activity on the main thread, so refreshAudio runs there; it returns false
    // after handling each message.
    private Handler newDetailHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case REFRESH_AUDIO:
                    refreshAudio();
                    break;
            }
            return false;
        }
    });


    // Stores the screen-capture permission result in Variable the first time the user grants it.
    // Later grants are ignored while one is stored, and a refusal stores nothing.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Variable.REQUEST_MEDIA_PROJECTION) {
            if (resultCode != Activity.RESULT_OK)
                return;
            if (Variable.CAPTUREINTENT == null) {
                Variable.CAPTUREINTENT = data;
                Variable.CAPTURERESULT = resultCode;
                mSharedPreferenceService.put("screenpermission", true);
            }
        }
    }

    // Acts only after an overlay has a position. The player stays inline while the scroll t has
    // not passed the bottom of its box and the marker sits above the bottom 50 dp of the screen.
    // Otherwise it docks full width at the top of audio_container. For example, with y 900 and
    // height 120 it docks once t exceeds 1020.
    @Override
    public void onScrollChanged(int t, int oldt) {
        if (x > 0 && y > 0) {
            int pos[] = new int[2];
            view.getLocationInWindow(pos);
            if (t <= y + ratioHeight && pos[1] <= Variable.HEIGHT - Util.dip2px(50)) {
                if (audio_container.getChildCount() != 0) {
                    AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) newAudioViewLayout.getLayoutParams();
                    audio_container.removeAllViews();
                    audio_container.setVisibility(View.INVISIBLE);
                    lp.x = x;
                    lp.y = y;
                    lp.width = ratioWidth;
                    lp.height = ratioHeight;
                    newAudioViewLayout.resetBg();
                    mWebView.addView(newAudioViewLayout, lp);
                }
            } else {
                if (audio_container.getChildCount() == 0) {
                    AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) newAudioViewLayout.getLayoutParams();
                    lp.y = 0;
                    lp.width = Variable.WIDTH;
                    lp.x = 0;
                    audio_container.setVisibility(View.VISIBLE);

                    audio_container.removeAllViews();
                    mWebView.removeView(newAudioViewLayout);
                    if (newAudioViewLayout.getParent() != null) {
                        ((ViewGroup) newAudioViewLayout.getParent()).removeAllViews();
                    }
                    newAudioViewLayout.setBg();
                    audio_container.addView(newAudioViewLayout, lp);
                }
            }
        }
    }

    // Assigned in onCreate before getBundleData, which is the first code that uses it.
    private AudioSharedPreference audioSharedPreference = null;

    // Back is always consumed. In landscape it returns to portrait and keeps the playback
    // position; in portrait it closes the screen.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mVideoViewLayout.setPlay_position(mVideoViewLayout.getCurrentPosition());
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // When a finger lifts while a treasure image exists and the scroll has passed radomY times the
    // page scale, the image is shown. For example, radomY 400 at scale 1.5 needs a scroll above
    // 600. The event is always passed on.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isShowWabao) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    if (mWebView.getScrollY() > radomY * mWebView.getScale()) {
                        Util.setVisibility(news_wabao_img, View.VISIBLE);
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
