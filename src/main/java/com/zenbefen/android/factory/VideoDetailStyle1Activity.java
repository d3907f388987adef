/*
 * Shows one video item's detail page: an Activity that gets the item's detail JSON, either from
 * the network or from a local database cache, then fills a bundled HTML template by replacing
 * {##key##} placeholders and loads the result into a WebView. A video player sits above the page
 * when isVod is set; otherwise it is placed absolutely inside the WebView at a position reported
 * by page script. Control runs onCreate → initModuleData/initView/getHtmlUrl/initVideoView, then
 * loadData after 200 ms → showDataToView → the handelHtmlThread callback → inflateData → martch,
 * and onPageFinished completes font size, images, related items and optional autoplay. The
 * callbacks share bean, obj, htmlUrl, mCurrentPoint, isNight and fontSize on the main thread,
 * while page script calls back through the "news" JavaScript interface. A video that has already
 * been downloaded is played through a local VideoServer instead of its remote URL.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.modnewsdetailstyle1.R;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.ADJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.DetailJsonUtil;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.FontPopWindow;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LogUtil;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.util.NewDetailsPreference;
import com.zenbefen.android.factory.util.NewsDetailJSCallback;
import com.zenbefen.android.factory.util.NewsDetailUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.VideoDownloadIcon;
import com.zenbefen.android.factory.util.event.EventBean;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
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
import com.zenbefen.android.factory.videocache.util.DownloadInfo;
import com.zenbefen.android.factory.videocache.util.DownloadManager;
import com.zenbefen.android.factory.videocache.util.Watcher;
import com.zenbefen.android.factory.view.NewsDetailBottomStyle1;
import com.zenbefen.android.factory.widget.CustomToast;
import com.lidroid.xutils.http.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for a video detail item; it also acts as the player's VideoPlayListener, so the player
 * calls back into fullScreen, back and loadVideoUrl here.
 */
@SuppressLint({"NewApi", "SetJavaScriptEnabled", "InflateParams", "HandlerLeak"})
public class VideoDetailStyle1Activity extends BaseSimpleActivity implements VideoPlayListener {
    // Bottom bar that shows the comment count and offers share, comment and favourite actions
    // through footerListener; it is only made visible when the item allows comments.
    private NewsDetailBottomStyle1 detailBottomLayout6;
    // Menu id given to actionBar.addMenu for the "more" icon; onMenuClick handles only BACK_MENU,
    // so this id falls through to the default branch.
    private final int MENU_MORE = 6;
    private ImageView news_wabao_img;
    private String id;
    private String sign_draft;
    private FontPopWindow fontPop;
    // Raw list of NewsBean taken from the bundle's "list"; left and right swipes index into it and
    // pass it on to the next detail screen.
    private ArrayList items;
    //该当前需要显示的详情在itemsz中的位置
    private int currentIndex = 0;

    // 将json格式转换为html页面格式
    private WebView mWebView;
    // Base URL for loadDataWithBaseURL, so that relative references in the template resolve
    // against the app's assets folder.
    private String LOCAL_PATH = "file:///android_asset/";
    private IShare iShare = null;
    private boolean isFavor = false;
    // Detail JSON parsed in showDataToView; getMatchData reads placeholder values from it, so it
    // must be set before martch runs.
    private JSONObject obj;
    // Single callback handed to NewsDetailUtil and FontPopWindow; it routes font size, favourite
    // state and day/night changes back into this activity's fields.
    NewsDetailUtil.INewsDetailCallBack listener = new NewsDetailUtil.INewsDetailCallBack() {

        @Override
        public void setFontSize(int fontSize) {
            setAdjustFontSize(fontSize);
        }

        @Override
        public void setFavor(boolean isFavor) {
            VideoDetailStyle1Activity.this.isFavor = isFavor;

        }

        @Override
        public void changeStyle(boolean isNight, boolean isLoad) {
            setChangeNightMode(isNight, isLoad);
        }

    };

    // Outlink label passed with every share request so the shared content points back to this kind
    // of detail page.
    private String hgOutlink = "vod/VideoDetail";
    // True once the loaded item has a treasure image; dispatchTouchEvent and inflateData only
    // consider showing news_wabao_img while it is set, and tapping the image clears it.
    private boolean isShowWabao = false;

    // Module attribute newsVodAutoPlay: "1" starts playback once the page finishes loading, and
    // "0" makes showDataToView load the cover image into video_img instead.
    private String isAutoPlay;
    private String currentVideoUrl;

    private int commentCountStyle;

    // Cache lifetime in seconds for detail JSON stored in the database; 0 makes loadData always go
    // to the network.
    private int textDetailsDatabaseCacheTime;
    // Random scroll threshold in page content units, set after the page loads; dispatchTouchEvent
    // shows news_wabao_img once the user scrolls past it.
    private int radomY;
    private boolean isGoAboutNews;//从网页跳转到关联内容后，返回时重新获取样式

    // Applies a day/night switch only when the mode actually differs from the current one, so
    // repeated events do nothing. isLoad tells whether the page is already loaded and should be
    // restyled through script; either way the util and the action bar record the new mode. The
    // request and failure overlays get a night colour resource or a fixed light colour.
    private void setChangeNightMode(boolean isNight, boolean isLoad) {
        if (isNight != this.isNight) {
            this.isNight = isNight;
            if (isLoad) {
                if (isNight) {
                    mNewsDetailUtil.changeNight();
                } else {
                    mNewsDetailUtil.changeDay();
                }
            }
            mNewsDetailUtil.setNightMode(isNight);
            initActionBarColor();
            if (isNight) {
                mRequestLayout.setBackgroundResource(R.color.night_bg_color);
                mLoadingFailureLayout.setBackgroundResource(R.color.night_bg_color);
            } else {
                mRequestLayout.setBackgroundColor(0xfff9f9f9);
                mLoadingFailureLayout.setBackgroundColor(0xfff9f9f9);
            }
        }

    }

    // Maps a font-size code onto one of three script functions defined by the template: 0 is
    // small, 2 is big and any other value is medium (for example 5 stores 1 and calls
    // showMidSize). The stored fontSize is what the page later reads through getTextSize.
    private void setAdjustFontSize(int fontSize) {
        switch (fontSize) {
            case 0:
                this.fontSize = 0;
                mWebView.loadUrl("javascript:showSmallSize()");
                break;
            case 2:
                this.fontSize = 2;
                mWebView.loadUrl("javascript:showBigSize()");
                break;
            default:
                this.fontSize = 1;
                mWebView.loadUrl("javascript:showMidSize()");
                break;
        }

    }

    // Order matters here: bundle data is read first so id is known, and initModuleData sets
    // heightWidthRatio before initView sizes the player. initView creates mNewsDetailUtil, which
    // getHtmlUrl needs, and initVideoView only creates a standard player if initView has not
    // already created one.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBundleData();
        if (isVod) {
            actionBar.setVisibility(View.GONE);
        }
        convertView = getLayoutInflater().inflate(R.layout.news_detail_layout_style1, null);
        setContentView(convertView);
        initModuleData();
        initView();
        getHtmlUrl();
        initVideoView();
        setFooterLayout();
        setHeaderLayout();
        // The first load is posted with a 200 ms delay on the activity's handler; onDestroy clears
        // that handler, so closing the screen quickly cancels the pending load.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                loadData(id);
            }
        }, 200);

        // The download watcher and the event bus registration are both undone in onDestroy.
        DataChanger.getInstance().addObserver(watcher);
        EventUtil.getInstance().register(this);
    }

    // In night mode the action bar takes its background and divider colours from NewsDetailUtil;
    // otherwise the base class colours apply.
    @Override
    protected void initActionBarColor() {
        if (isNight) {
            actionBar.setBackgroundColor(mNewsDetailUtil.night_bg_color);
            actionBar.setDividerColor(mNewsDetailUtil.night_line_color);
        } else {
            super.initActionBarColor();
        }
    }

    private int mCurrentPoint;
    private RelativeLayout video_container;
    private RelativeLayout video_layout;
    private boolean isVod = true;
    // Reads configuration once per screen. heightWidthRatio is the player height divided by its
    // width: "0.5625" on a width of 1080 gives 607, while an empty or unparsable value falls back
    // to 0.75 (1080 → 810). Video download is only offered when attrs/newsDetailVideoCache equals
    // 1.
    private void initModuleData() {
        commentCountStyle = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "comment_count_style", 0);
        textDetailsDatabaseCacheTime = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "textDetailsDatabaseCacheTime", 0);

        isAutoPlay = ConfigureUtils.getMultiValue(module_data, "attrs/newsVodAutoPlay", "0");

        String heightWidthRatioStr = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/heightWidthRatio", "0.75");
        if (!TextUtils.isEmpty(heightWidthRatioStr)) {
            try {
                heightWidthRatio = Float.parseFloat(heightWidthRatioStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                heightWidthRatio = 0.75f;
            }
        } else {
            heightWidthRatio = 0.75f;
        }

        needVideoDownload = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/newsDetailVideoCache", 0) == 1;

    }

    // Without a bundle only id is read from the intent, so items stays null, size stays 0 and
    // currentIndex stays 0, which turns swipe navigation into a no-op. With a list present,
    // currentIndex becomes the last entry whose id equals id; every entry needs a non-null id,
    // because equals is called on it.
    private void getBundleData() {
        if (bundle == null) {
            id = getIntent().getStringExtra("id");
            return;
        }
        id = bundle.getString("id");
        items = bundle.getParcelableArrayList("list");
        sign_draft = bundle.getString("sign_of_draft");
        if (items != null && items.size() > 0) {
            size = items.size();
            for (int i = 0; i < size; i++) {
                NewsBean nd = (NewsBean) items.get(i);
                if (nd.getId().equals(id)) {
                    currentIndex = i;
                }
            }
        }
    }

    // Adds a themed "more" icon, padded 8 dp on its right, to the action bar under MENU_MORE.
    private void setFooterLayout() {
        ImageView img = new ImageView(mContext);
        img.setPadding(0, 0, Util.toDip(8), 0);
        ThemeUtil.setImageResource(mContext, img, R.drawable.content_6_more_2x);
        actionBar.addMenu(MENU_MORE, img, false);
    }

    private void setHeaderLayout() {

    }

    // Saves the WebView's vertical scroll for this id so that onResume and onSaveInstanceState can
    // restore it later.
    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onPause();
        }

        mCurrentPoint = mWebView.getScrollY();
        NewDetailsPreference.addNewsDetailPos(id, mCurrentPoint);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onStop();
        }

    }

    // Releases what this screen owns: the player, the local video server if one was started,
    // NewsDetailUtil state, the event bus registration, pending handler posts and the download
    // observer.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onDestroy();
        }

        if (server != null) {
            server.stop();
        }

        LogUtil.log("video_cache", "onDestroy");
        mNewsDetailUtil.clearVariable();
        EventUtil.getInstance().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (watcher != null) {
            DataChanger.getInstance().deleteObserver(watcher);
        }

    }

    // Events are matched against this screen's sign, so events meant for other screens are
    // ignored. The font and night-mode events cast event.object to Integer and Boolean; an object
    // of another type would throw ClassCastException.
    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        if (EventUtil.isEvent(event, sign, "share_action_collect")) {
            faver();
        } else if (EventUtil.isEvent(event, sign, "share_action_change_font")) {

            // A new FontPopWindow is created for each request and opened at the current fontSize;
            // the user's choice comes back through listener.setFontSize.
            fontPop = new FontPopWindow(mContext, fdb, listener);
            fontPop.show(fontSize);

        } else if (EventUtil.isEvent(event, sign, "news_font_size")) {

            int size = (Integer) event.object;
            setAdjustFontSize(size);
        } else if (EventUtil.isEvent(event, sign, "news_change_nightmode")) {
            boolean isNight = (Boolean) event.object;
            setChangeNightMode(isNight, true);
        }
    }

    @Override
    public void onMenuClick(int mid, View view) {
        switch (mid) {
            case BACK_MENU:
                finish();
                break;

            default:
                break;
        }
    }

    // A favourite can only be toggled once a bean with a non-empty title has loaded; before that
    // the user just sees the failure toast. An empty comment count is stored as "0", and isFavor
    // is updated only when the favourite helper reports success.
    private void faver() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("module_id", "vod");
        if (bean != null && !TextUtils.isEmpty(bean.getTitle())) {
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
        } else {
            CustomToast.showToast(mActivity, R.string.add_favor_fail, 0);
        }
    }

    // Builds the views and the WebView settings, creates mNewsDetailUtil (which the later onCreate
    // steps depend on) and, when isVod is set, embeds a fresh player in video_container at full
    // width and ratio height.
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initView() {
        initBaseViews();
        mEmptySpace = findViewById(R.id.empty_space);
        mWebView = findViewById(R.id.webView);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setJavaScriptEnabled(true);// 设置JavaScript可用

        // 下面这两行代码，开始load html之后，就会全屏显示，不会出现两级缩放
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // The page script reaches MyJavaScriptInterface as window.news; loadVideoPosition depends
        // on this name through window.news.getPosition.
        mWebView.addJavascriptInterface(new MyJavaScriptInterface(), "news");
        detailBottomLayout6 = findViewById(R.id.detail_bottom_layout6);//底部具有评论数目的那个条

        detailBottomLayout6.setCallBackListener(footerListener);
        news_wabao_img = findViewById(R.id.news_wabao_img);

        mNewsDetailUtil = new NewsDetailUtil(mContext, mWebView, handler, needVideoDownload);
        // getStyle also reports the stored day/night state back through listener, so isNight is
        // known before any content loads.
        isNight = mNewsDetailUtil.getStyle(fdb, false, listener);//得到是否为夜间模式

        video_back = findViewById(R.id.video_back);
        video_more = findViewById(R.id.video_more);
        video_play_img = findViewById(R.id.video_play_img);
        video_img = findViewById(R.id.video_img);
        video_layout = findViewById(R.id.video_layout);
        Util.setVisibility(video_more, View.GONE);

        if (isVod) {
            //获取布局内容，宽，高，得到要设置成多高
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio));
            video_layout.setLayoutParams(lp);
            actionBar.setVisibility(View.GONE);
            video_container = findViewById(R.id.video_container);
            mVideoViewLayout = VideoPlayer.createVideoPlayer(mContext);
            mVideoViewLayout.setVideoLayoutBaseData(sign, module_data, Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio), Variable.WIDTH).setHasFixedActionBar(true);
            mVideoViewLayout.onOrientationPortrait();
            video_container.addView(mVideoViewLayout);
        }

        video_download = findViewById(R.id.video_download);
        // The download icon is only shown when caching is enabled; its click handler is still
        // attached further down either way.
        if (needVideoDownload) {
            Util.setVisibility(video_download, View.VISIBLE);
        }
        setListeners();
    }

    // Wires click handlers and the WebViewClient. Several of these handlers read bean, so they
    // rely on showDataToView having run first.
    private void setListeners() {
        video_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }

        });
        video_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        news_wabao_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The treasure request uses bean's treasure id; the image is only shown after a
                // bean with a treasure image has loaded, and it hides itself and clears
                // isShowWabao after one tap.
                String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/get_treasure") + "&id=" + bean.getTreasure_id();
                mNewsDetailUtil.getWabaoData(url);
                isShowWabao = false;
                Util.setVisibility(news_wabao_img, View.GONE);
            }

        });
        // Tapping the failure overlay retries the same load and shows the progress view over the
        // WebView.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadData(id);
                showProgressView(true, mWebView);
            }

        });

        // Runs once the filled template has loaded and finishes the page: overlays, font size,
        // images, related items, hot comments and optional autoplay.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // webView加载成功

                if (isNight) {

                    mNewsDetailUtil.changeNight();
                    // In night mode the dark mask stays in place for 300 ms after the script
                    // restyles the page, and is then hidden.
                    handler.postDelayed(new Runnable() { // 通过post延迟去隐藏黑色蒙版

                        @Override
                        public void run() {
                            Util.setVisibility(mRequestLayout, View.GONE);
                        }
                    }, 300);
                } else {
                    Util.setVisibility(mRequestLayout, View.GONE);
                }
                // The stored font size is re-read here and also pushed through listener, so the
                // page picks up the user's size once its script exists.
                fontSize = mNewsDetailUtil.getTextSize(fdb, listener);// 获取字体大小

                mNewsDetailUtil.startLoadImage();
                mNewsDetailUtil.getAboutNews(bean, new NewsDetailUtil.AboutNewsCallBack() {//获取相关新闻

                    @Override
                    public void aboutNews(String result) {
                        ArrayList<NewsDetailBean> aboutNews = new ArrayList<>();
                        aboutNews.addAll(JsonUtil.getJsonList(result, NewsDetailBean.class));


                    }
                });
                mNewsDetailUtil.getHotCommentList(id, bean);
                // Autoplay happens only when the module's newsVodAutoPlay is exactly "1".
                if (TextUtils.equals("1", isAutoPlay)) {
                    playVideo();
                }


            }

        });

        video_play_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playVideo();
            }
        });
        // Queues a download of the current video. Does nothing until bean has loaded.
        video_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) {
                    return;
                }
                // The save folder is named after the MD5 of the video URL, so the same URL always
                // maps to the same folder under the download path.
                String target = DownLoadUtil.getPath() + Util.md5(bean.getVideo_url()) + "/";
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.setDownloadUrl(bean.getVideo_url());
                downloadInfo.setAutoRename(true);
                downloadInfo.setAutoResume(true);
                downloadInfo.setFileName(bean.getTitle());
                downloadInfo.setFileSavePath(target);
                // id must parse as an int here, or parseInt throws.
                downloadInfo.setVideo_id(Integer.parseInt(id));
                downloadInfo.setIndexpic(bean.getIndexpic());
                downloadInfo.setIs_audio(bean.getIs_audio());
                downloadInfo.setCreate_time(System.currentTimeMillis() + "");
                // A non-numeric duration is logged and the duration is simply left unset on the
                // DownloadInfo.
                try {
                    downloadInfo.setDuration(Long.parseLong(bean.getDuration()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                mNewsDetailUtil.downloadVideo(downloadInfo);
            }
        });


    }

    // Swaps the cover and play button for the player. Ad and stream data are handed over only once
    // showDataToView has built playBean; before that this call only changes visibility.
    private void playVideo() {
        setVisibility(mVideoViewLayout, View.VISIBLE);
        setVisibility(video_img, View.GONE);
        setVisibility(video_play_img, View.GONE);
        if (playBean != null) {
            mVideoViewLayout.initAdData(adBaseBean, playBean);
        }
    }


    // Number of entries in items, or 0 when the screen was opened without a list.
    private int size;

    // Decides between the database cache and the network. A cached entry is reused only if it
    // exists, textDetailsDatabaseCacheTime is non-zero and it is younger than that many seconds:
    // with 600 and a last update 700 s ago, 700000 > 600000 ms, so the data is fetched again.
    private void loadData(final String id) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url") + "&id=" + id;

        long updateTime = NewDetailsPreference.getUpdateTime(id);//得到上次更新时间
        // This local DBDetailBean is keyed by the request URL and shadows the field bean inside
        // this method.
        DBDetailBean bean = Util.find(fdb, DBDetailBean.class, url);//读取数据库缓存

        if (bean == null || (System.currentTimeMillis() - updateTime > (textDetailsDatabaseCacheTime * 1000))
                || textDetailsDatabaseCacheTime == 0) {
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

                @Override
                public void successResponse(String result) {
                    // Invalid data closes the screen. Valid data is shown and cached, with its
                    // update time recorded, only when the util's image-load map exists.
                    if (!ValidateHelper.isValidData(mActivity, result)) {
                        finish();
                    } else {
                        if (mNewsDetailUtil.getIsSuccessLoadImageMap() != null) {
                            NewDetailsPreference.setUpdateTime(id, System.currentTimeMillis());
                            showDataToView(result);
                            Util.save(fdb, DBDetailBean.class, result, url);
                        }
                    }

                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    // Errors arriving after the screen has started finishing are ignored;
                    // otherwise the toast tells the user whether there is no connection at all or
                    // the request itself failed.
                    if (!isFinishing()) {
                        if (!Util.isConnected()) {
                            CustomToast.showToast(mActivity, R.string.no_connection, 100);
                        } else {
                            CustomToast.showToast(mActivity, R.string.error_connection, 100);
                        }
                        showLoadingFailureContainer(true, mWebView);
                    }
                }
            });
        } else {
            if (bean != null) {
                showDataToView(bean.getData());
            }
        }
    }

    private String htmlUrl = "";

    // Reads the asset newspage.html into htmlUrl as UTF-8, sizing the buffer from available() and
    // filling it with a single read, and then lets NewsDetailUtil rewrite its fixed text. It must
    // run after initView, because it uses mNewsDetailUtil.
    private void getHtmlUrl() {
        InputStream is = null;
        try {// 读取本地页面模板
            is = getResources().getAssets().open("newspage.html");
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            // 解决乱码
            htmlUrl = new String(buffer, "UTF-8");
            htmlUrl = mNewsDetailUtil.replaceChineseInTemplate(htmlUrl);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Fills every {##key##} placeholder in htmlUrl. The key may contain word characters, "/" and
    // ".": content and adinfo get generated HTML, and any other key, such as "a.b" in {##a.b##},
    // is looked up in obj. The Matcher keeps scanning the original string, so htmlUrl can be
    // rebuilt inside the loop without disturbing the search.
    private void martch() {
        Pattern pattern = Pattern.compile("\\{##([\\w/.]+?)##\\}");// 正则表达式
        Matcher m = pattern.matcher(htmlUrl);// 进行正则匹配
        while (m.find()) {
            if (TextUtils.equals("content", m.group(1))) {
                htmlUrl = htmlUrl.replace("{##content##}", mNewsDetailUtil.getBody(bean, 1));
            } else if (TextUtils.equals("adinfo", m.group(1))) {
                htmlUrl = htmlUrl.replace("{##adinfo##}", mNewsDetailUtil.getSpecialData(bean));
            } else {// 替换json数据
                getMatchData(m.group(0), m.group(1));
            }
        }

    }

    // Resolves a dotted key against obj through DetailJsonUtil's shared state, which has to be
    // reset, filled and then read in exactly that order. The value replaces every occurrence of
    // the placeholder. If the value is empty, the first class attribute that starts with the key
    // gets a hide class: class="brief" becomes class="brief hide". On JSONException the
    // placeholder is left in place.
    private void getMatchData(String str, String key) {
        try {
            String[] strs = key.split("\\.");
            DetailJsonUtil.initJsonString();
            DetailJsonUtil.parseJson(obj, strs, 0);
            String content = DetailJsonUtil.getJsonString();
            htmlUrl = htmlUrl.replace(str, content);
            // 当前属性的值为空时，给对应class的节点加上hide隐藏
            if (TextUtils.isEmpty(content)) {
                String regex = "class=\"" + key + "(.*)\"";
                Matcher m = Pattern.compile(regex).matcher(htmlUrl);
                if (m.find()) {
                    htmlUrl = htmlUrl.replace(m.group(), m.group().substring(0, m.group().length() - 1) + " hide\"");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private NewsDetailBean bean;
    private AdBaseBean adBaseBean;

    // Turns detail JSON into state and views: it sets obj, bean, adBaseBean and playBean, shows
    // the download state, title, treasure image, comment bar and player cover, then hands bean to
    // handelHtmlThread, whose doNext callback builds and loads the page. Any exception shows the
    // failure overlay.
    @SuppressLint("NewApi")
    private void showDataToView(String result) {
        try {
            obj = new JSONObject(result);

            bean = DetailJsonUtil.getNewsDetailContent(result);
            // A missing or malformed "ad" object is only logged, so the item still shows, just
            // without ad data.
            try {
                adBaseBean = ADJsonUtil.getAdBean(obj.getJSONObject("ad"), false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (bean != null) {
                if (needVideoDownload) {
                    mNewsDetailUtil.getDownloadState(bean.getVideo_url(), new NewsDetailUtil.IVideoDownloadCallBack() {
                        @Override
                        public void doNext(DownloadInfo downloadInfo) {
                            if (downloadInfo != null) {
                                int state = downloadInfo.getState_int();
                                int progress = downloadInfo.getProgress();
                                // Only the finished, cancelled and failed download states change
                                // the icon; any other state leaves it as it is.
                                switch (HttpHandler.State.valueOf(state)) {
                                    case SUCCESS:
                                        video_download.downloadSuccess();
                                        break;
                                    case CANCELLED:
                                    case FAILURE:
                                        video_download.setProgress(progress);
                                        break;
                                }
                            }

                        }
                    });
                }

                currentVideoUrl = bean.getVideo_url();
                // playBean carries the video URL as its m3u8 stream plus the item id; playVideo
                // hands it to the player together with the ad data.
                playBean = new PlayBean();
                playBean.setM3u8(bean.getVideo_url());
                playBean.setId(bean.getId());

                if (!TextUtils.isEmpty(bean.getColumn_name())) {
                    actionBar.setTitle(bean.getColumn_name());
                }

                if (!TextUtils.isEmpty(bean.getTreasure_img())) {
                    isShowWabao = true;
                    ImageLoaderUtil.loadingImg(mContext, bean.getTreasure_img(), news_wabao_img, Util.toDip(32), Util.toDip(32));
                }

                // Any isComment value other than exactly "0", including null, shows the comment
                // bar.
                if (!TextUtils.equals("0", bean.getIsComment())) {
                    setVisibility(detailBottomLayout6, View.VISIBLE);
                    setVisibility(mEmptySpace, View.VISIBLE);
                }

                mNewsDetailUtil.getCommentCount(bean, id, new NewsDetailUtil.ICommentCountListener() {
                    public void onNext(int totalNum) {
                        detailBottomLayout6.setCommentNum("" + totalNum);
                    }
                });

                if (isVod) {
                    video_layout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(bean.getTitle())) {
                        mVideoViewLayout.setProgramName(bean.getTitle());
                    }
                    if (TextUtils.equals("0", isAutoPlay)) {
                        ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), video_img, ImageLoaderUtil.loading_400, Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio));
                    }

                    // For audio items the player shows the index picture over the video surface,
                    // at the same full-width, ratio-height size.
                    if (TextUtils.equals("1", bean.getIs_audio())) {
                        setVisibility(mVideoViewLayout.getImageOnVideoView(), View.VISIBLE);
                        ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), mVideoViewLayout.getImageOnVideoView(), ImageLoaderUtil.loading_400, Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio));
                    }
                }

                mNewsDetailUtil.handelHtmlThread(bean, new NewsDetailUtil.HandelHtmlListener() {
                    @Override
                    public void doNext() {
                        inflateData();
                    }

                    @Override
                    public void Audio(String id) {
                    }
                });

                // Restores the scroll position saved by onPause; mCurrentPoint comes from
                // preferences in onResume.
                if (mCurrentPoint != -1) {
                    mWebView.setScrollY(mCurrentPoint);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showLoadingFailureContainer(true, mWebView);
        }
    }

    // Besides saving state, this re-reads the stored scroll position for id and applies it when
    // the stored value is not -1.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mCurrentPoint = NewDetailsPreference.getNewDetailPos(id);
        if (mCurrentPoint != -1) {
            mWebView.setScrollY(mCurrentPoint);
        }
    }

    // Fills the template and loads it with the assets base URL. After 200 ms, radomY is set to a
    // random value below half of the content height (3000 gives a value in [0,1500)), and the
    // treasure image is shown right away when the whole page already fits in the view, since the
    // user could never scroll past the threshold.
    private void inflateData() {
        try {
            martch();
            mWebView.loadDataWithBaseURL(LOCAL_PATH, htmlUrl, "text/html", "UTF-8", "");
            Util.setVisibility(mWebView, View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    radomY = (int) (Math.random() * (mWebView.getContentHeight() / 2));
                    //判断挖宝按钮是否需要显示
                    if (isShowWabao && mWebView.getContentHeight() * mWebView.getScale() <= mWebView.getHeight()) {
                        Util.setVisibility(news_wabao_img, View.VISIBLE);
                    }
                }
            }, 200);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Changes visibility only when it differs from the current value; v must not be null.
    private void setVisibility(View v, int type) {
        if (v.getVisibility() != type) {
            v.setVisibility(type);
        }
    }

    // Refreshes state that may have changed while the user was on another screen: the scroll
    // position, the favourite flag, the comment count and, after a related item was opened from
    // the page, the day/night and font style.
    @Override
    protected void onResume() {
        super.onResume();
        mCurrentPoint = NewDetailsPreference.getNewDetailPos(id);

        // The favourite lookup runs inside FavoriteUtil's callback, and its result is fed through
        // listener.setFavor into isFavor.
        FavoriteUtil.isFavor(new FavoriteUtil.IsFavor() {
            @Override
            public void isFavorite() {
                listener.setFavor(FavoriteUtil.isFavor(fdb, id, "vod"));
            }
        });

        mNewsDetailUtil.getCommentCount(bean, id, new NewsDetailUtil.ICommentCountListener() {
            public void onNext(int totalNum) {
                detailBottomLayout6.setCommentNum("" + totalNum);
            }
        });

        if (mVideoViewLayout != null) {
            mVideoViewLayout.onResume();
        }
        if (isGoAboutNews) {
            mNewsDetailUtil.getStyle(fdb, true, listener);
            isGoAboutNews = false;
        }
    }

    // Swipe to the previous item, only when attrs/moduleDetailSlide is "1" and this is not the
    // first entry. It opens that item's module screen with the same list and finishes this one, so
    // currentIndex is only moved in the screen being closed.
    @Override
    protected void left2Right() {

        if (ConfigureUtils.getMultiValue(module_data, "attrs/moduleDetailSlide", "0").equals("1")) {
            if (currentIndex != 0) {
                NewsBean nd = (NewsBean) items.get(--currentIndex);
                Map<String, String> maps = new HashMap<>();
                maps.put("id", nd.getId());
                maps.put("title", nd.getTitle());
                maps.put("outLink", nd.getOutlink());
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("list", items);
                Go2Util.goTo(this, Go2Util.join(nd.getModule_id(), "", maps), nd.getOutlink(), null, bundle);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
            }
        }

    }

    // Swipe to the next item. size != 0 covers the case with no list; for example size 5 at index
    // 4 does not move.
    @Override
    protected void right2Left() {
        if (ConfigureUtils.getMultiValue(module_data, "attrs/moduleDetailSlide", "0").equals("1")) {
            if (size != 0 && currentIndex != size - 1) {

                NewsBean nd = (NewsBean) items.get(++currentIndex);
                Map<String, String> maps = new HashMap<>();
                maps.put("id", nd.getId());
                maps.put("title", nd.getTitle());
                maps.put("outLink", nd.getOutlink());
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("list", items);
                Go2Util.goTo(this, Go2Util.join(nd.getModule_id(), "", maps), nd.getOutlink(), null, bundle);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            }
        }
    }

    @Override
    public void share() {
        // Share from the base action, passing the extra "1" argument that the bottom bar and
        // script share entry points do not pass.
        mNewsDetailUtil.goShareActivity(sign, bean, id, hgOutlink, "1", isFavor);
    }

    @Override
    public void comment() {
        mNewsDetailUtil.goCommentActivity(sign, bean, id, true);
    }

    // Player rectangle in screen pixels measured from the page (x and y, plus the size in
    // ratioWidth and ratioHeight); updatePortraitVideo reuses it when returning from landscape.
    private int x;
    private int y;
    private int ratioWidth;
    private int ratioHeight;

    // Injects script that measures the page element with id imgName and sends
    // "left,top,width,height" in CSS pixels back through window.news.getPosition, which continues
    // in addVideoView on the UI thread.
    public void loadVideoPosition(final String imgName) {
        String getPositionJs = "javascript:(function f(){"
                + " var imgs = document.getElementById('" + imgName + "');"
                + "var retVal = [];"
                + " var r = imgs.getBoundingClientRect();"
                + " retVal.push(''+r.left+','+r.top+','+r.width+','+r.height+'');"
                + " window.news.getPosition(retVal.join(';'));"
                + " })()";
        //获取相对于左上的位置
        mWebView.loadUrl(getPositionJs);

    }

    // Converts the reported rectangle to pixels and anchors it in page coordinates:
    // "10,20,300,150" with density 3 and scrollY 500 gives x=30, y=560, width 900 and height 450.
    // The scroll offset is added because the script reports top relative to the visible area. Old
    // child views are removed so only one player sits in the page, and loading the URL is posted
    // so it runs after the player is attached.
    private void addVideoView(String positionStr) {
        String[] position = positionStr.split(",");
        x = (int) (ConvertUtils.toFloat(position[0]) * Variable.DESITY);
        y = (int) (ConvertUtils.toFloat(position[1].trim()) * Variable.DESITY + mWebView.getScrollY());
        ratioWidth = (int) (ConvertUtils.toFloat(position[2]) * Variable.DESITY);
        ratioHeight = (int) (ConvertUtils.toFloat(position[3]) * Variable.DESITY);

        if (mWebView.getChildCount() > 0) {
            mWebView.removeAllViews();
        }
        addVideo();
        handler.post(new Runnable() {

            @Override
            public void run() {
                loadVideoUrl(mNewsDetailUtil.getmCurrentVideoUrl());
            }
        });
    }

    // Reconfigures the player at the measured size and attaches it to the WebView at (x, y). Each
    // side gets one extra pixel (901×451 in the example above). bean must be loaded, because its
    // title is used.
    private void addVideo() {
        mVideoViewLayout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, ratioWidth)
                .setProgramName(bean.getTitle())
                .setAutoRoate(true)
                .setOnVideoPlayListener(this)
                .onOrientationPortrait();

        setVisibility(mVideoViewLayout, View.VISIBLE);
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ratioWidth + 1, ratioHeight + 1, x, y);
        mWebView.addView(mVideoViewLayout, params);
    }

    // In landscape the device's portrait height becomes the width, so the layout is sized
    // HEIGHT×WIDTH to fill the screen. An in-page player is instead moved to the page origin, with
    // the page scrolled to the top.
    private void updateLandScapeVideo() {

        if (isVod) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) video_layout.getLayoutParams();
            //横屏时获取手机高度，然后设置，达到全屏目的
            lp.width = Variable.HEIGHT;
            lp.height = Variable.WIDTH;
            //设置视频布局
            video_layout.setLayoutParams(lp);

        } else {
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(Variable.HEIGHT, Variable.WIDTH, 0, 0);
            mVideoViewLayout.setLayoutParams(params);
            // 全屏播放时，将当前webView滑动到顶部
            mWebView.setScrollY(0);
        }
    }

    // Restores the portrait size: full width by ratio height for the top player, or the measured
    // rectangle plus the saved scroll position for an in-page player.
    private void updatePortraitVideo() {
        if (isVod) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) video_layout.getLayoutParams();
            lp.width = Variable.WIDTH;
            lp.height = (int) (Variable.WIDTH * heightWidthRatio);
            video_layout.setLayoutParams(lp);
        } else {
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ratioWidth + 1, ratioHeight + 1, x, y);

            mVideoViewLayout.setLayoutParams(params);
            mWebView.setScrollY(mCurrentPoint);
        }
    }

    private VideoPlayerBase mVideoViewLayout;
    private ImageView video_back, video_more;
    private ImageView video_play_img, video_img;

    // Makes sure a player exists and listens to it. An in-page player starts hidden at the origin
    // with wrap-content size until addVideoView places it.
    private void initVideoView() {

        if (mVideoViewLayout == null) {
            mVideoViewLayout = VideoPlayer.getStandardPlayer(mContext);
        }

        mVideoViewLayout.setOnVideoPlayListener(this);

        if (!isVod) {
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0);
            mVideoViewLayout.setLayoutParams(params);
            mWebView.addView(mVideoViewLayout);
            setVisibility(mVideoViewLayout, View.GONE);
        }
        mVideoViewLayout.setOnCompletionListener(new OnCompletionListener() {

            // With attrs/vodPlayAutoNext set to "1", the end of playback leaves full screen (or
            // hides an in-page player) and then moves to the next item unless this is the last
            // one; right2Left also requires the slide setting.
            @Override
            public void onComplement() {
                if (module_data != null && ConfigureUtils.getMultiValue(module_data, "attrs/vodPlayAutoNext", "").equals("1")) {
                    if (mVideoViewLayout.isFull()) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        setVisibility(mVideoViewLayout, View.GONE);
                    }

                    if (currentIndex != size - 1) {
                        right2Left();
                    }
                }
            }
        });
    }

    // Download progress icon; it is updated from the download state, the watcher and orientation
    // changes.
    private VideoDownloadIcon video_download;

    private boolean needVideoDownload;
    private DownloadManager downloadmanager;
    // Local HTTP server that streams a downloaded video; it is started on first use and stopped in
    // onDestroy.
    private VideoServer server;
    private PlayBean playBean;

    // Chooses between the remote URL and a completed download. After a successful download the
    // player gets the local server URL for the saved playlist, the stored duration and the resume
    // position; any failure along that path falls back to the remote URL.
    @Override
    public void loadVideoUrl(String videoUrl) {
        DownloadInfo downloadInfo = mNewsDetailUtil.getDownloadInfo();
        if (downloadInfo != null && HttpHandler.State.valueOf(downloadInfo.getState_int()) == HttpHandler.State.SUCCESS) {
            try {
                if (server == null) {
                    server = new VideoServer();
                    server.start();
                }
                if (downloadInfo.getDuration() != 0) {//最后复制给全局mduration
                    mVideoViewLayout.setmDuration(downloadInfo.getDuration());
                }
                // The watched time is turned into a string and cut at the decimal point, so 12.5
                // becomes "12" before parseLong.
                String watch_time = "" + downloadInfo.getWatched_time();
                if (!TextUtils.isEmpty(watch_time) && watch_time.contains(".")) {
                    watch_time = watch_time.substring(0, watch_time.indexOf("."));
                }


                mVideoViewLayout.setPlay_position(Long.parseLong(watch_time));
                mVideoViewLayout.setUploadData(false, mNewsDetailUtil.getmCurrentVideoId(), "", "", "").setVideoUrl("http://localhost:" + VideoServer.PORT + downloadInfo.getFileSavePath() + DownloadManager.PLAYLIST);
                mVideoViewLayout.setDownloadInfo(downloadInfo);
            } catch (Exception e) {
                e.printStackTrace();
                mVideoViewLayout.setUploadData(false, mNewsDetailUtil.getmCurrentVideoId(), "", "", "").setVideoUrl(videoUrl);
            }
        } else {

            mVideoViewLayout.setUploadData(false, mNewsDetailUtil.getmCurrentVideoId(), "", "", "").setVideoUrl(videoUrl);
        }


    }

    // Requests barrage comments for the current item, identified by bean's bundle, module and
    // content ids, so bean must be loaded first.
    public void setDanmuData() {
        String url = ConfigureUtils.getUrl(ConfigureUtils.baseset_map, "comment_get_barrage") + "&bundle_id=" + bean.getBundle_id() + "&module_id=" + bean.getModule_id() + "&content_id=" + bean.getContent_id();
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
            }

        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
            }
        });
    }

    // Remembers where the page was, scrolls it to the top and requests landscape;
    // onConfigurationChanged then resizes the player.
    @Override
    public void fullScreen() {
        mCurrentPoint = mWebView.getScrollY();
        mWebView.setScrollY(0);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    // Returns to portrait and keeps the playback position so playback continues from the same
    // point.
    @Override
    public void back() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //竖屏
        mVideoViewLayout.setPlay_position(mVideoViewLayout.getCurrentPosition());

    }

    // Switches the layout for the new orientation. Landscape hides the footer, the system bar tint
    // and the download icon and gives the player the whole screen (hiding the page when isVod is
    // set), and portrait restores them. Any other orientation value changes nothing.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            hideFooter();
            updateLandScapeVideo();

            if (isVod) {
                setVisibility(video_back, View.GONE);
                setVisibility(video_more, View.GONE);
                setVisibility(mWebView, View.GONE);
            } else {
                enabledActionBar(false);
            }
            mVideoViewLayout.onOrientationLandscape();
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, this, rootLayout, false);
            mNewsDetailUtil.updateDownloadIcon(video_download, View.GONE);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            updatePortraitVideo();
            showFooter();

            if (isVod) {
                setVisibility(video_back, View.VISIBLE);
                setVisibility(video_more, View.GONE);
                setVisibility(mWebView, View.VISIBLE);
            } else {
                enabledActionBar(true);
            }
            mVideoViewLayout.onOrientationPortrait();
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, this, rootLayout, true);
            mNewsDetailUtil.updateDownloadIcon(video_download, View.VISIBLE);
        }
    }

    // Shows the footer again only if the loaded item allows comments, matching the rule used in
    // showDataToView.
    private void showFooter() {
        if (bean != null && !TextUtils.equals("0", (bean.getIsComment()))) {
            setVisibility(detailBottomLayout6, View.VISIBLE);
            setVisibility(mEmptySpace, View.VISIBLE);
        }
    }

    private void hideFooter() {

        setVisibility(detailBottomLayout6, View.GONE);
        setVisibility(mEmptySpace, View.GONE);

    }

    // In landscape, Back returns to portrait while keeping the playback position instead of
    // closing the screen; in portrait it finishes. Any other key goes to the base class.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //竖屏
                mVideoViewLayout.setPlay_position(mVideoViewLayout.getCurrentPosition());
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
                finish();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    // Created while the activity is being constructed on the main thread, so every post here runs
    // on the UI thread; onDestroy removes anything still pending.
    private Handler handler = new Handler();

    // Checks on every finger lift: once the scroll passes radomY, scaled to screen pixels, the
    // treasure image appears. The event is always passed on, so touch handling is unchanged.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isShowWabao) {
            switch (ev.getAction()) {

                case MotionEvent.ACTION_UP:
                    if (mWebView.getScrollY() > radomY * mWebView.getScale()) {
                        Util.setVisibility(news_wabao_img, View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    // Keeps the first granted screen-capture result in global variables and records the
    // permission; later grants are ignored while one is already stored.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Variable.REQUEST_MEDIA_PROJECTION) {
            if (resultCode == RESULT_OK) {
                if (Variable.CAPTUREINTENT == null) {
                    Variable.CAPTUREINTENT = data;
                    Variable.CAPTURERESULT = resultCode;
                    mSharedPreferenceService.put("screenpermission", true);
                }
            }
        }
    }

    private View convertView;

    // Methods called from page script; these calls arrive on a WebView background thread, which is
    // why view work inside them is posted with runOnUiThread or handler.post.
    public class MyJavaScriptInterface implements NewsDetailJSCallback {
        @JavascriptInterface
        public int getTextSize() {
            return fontSize;
        }

        /**
         * Opens the vote detail screen for the given id; multivotesubmit does the same but also
         * sets isShow to false.
         */
        @JavascriptInterface
        public void submitVote(final String id) {
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            Go2Util.goTo(mContext, Go2Util.join("vote", "VoteDetail", null), "", "", bundle);
        }

        @JavascriptInterface
        public void multivotesubmit(final String id) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isShow", false);
            bundle.putString("id", id);
            Go2Util.goTo(mContext, Go2Util.join("vote", "VoteDetail", null), "", "", bundle);
        }

        @JavascriptInterface
        @Override
        public void goToLink(final String str) {
            Go2Util.goTo(mContext, "", str, "", null);
        }

        /**
         * "more" opens the full share screen. Other names pick one share target, and an unknown
         * name shares nothing. When the index picture URL is non-empty the image is loaded first
         * and added as PNG bytes under "bitmap"; if it cannot be loaded, the share goes ahead
         * without it.
         */
        @JavascriptInterface
        @Override
        public void goToShare(final String plat_name) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (TextUtils.equals(plat_name, "more")) {
                        mNewsDetailUtil.goShareActivity(sign, bean, id, hgOutlink, isFavor);
                    } else {   //分享的处理
                        iShare = null;
                        if (TextUtils.equals("weiXinFriend", plat_name)) {
                            iShare = new WeiXin(mActivity);
                        } else if (TextUtils.equals("weiXinTimeline", plat_name)) {
                            iShare = new WeiXinMoments(mActivity);
                        } else if (TextUtils.equals("sina", plat_name)) {
                            iShare = new SinaWeibo(mActivity);
                        } else if (TextUtils.equals("qq", plat_name)) {
                            iShare = new QQ(mActivity);
                        } else if (TextUtils.equals("qzone", plat_name)) {
                            iShare = new QQZone(mActivity);
                        }
                        if (iShare != null && bean != null) {
                            // The image URL is requested at 640×480 dp.
                            String img_url = Util.getImageUrlByWidthHeight(bean.getIndexpic(), Util.toDip(640), Util.toDip(480));
                            if (!TextUtils.isEmpty(img_url)) {
                                ShareUtils.displayImg(mActivity, img_url, new ShareUtils.IDisplayImgListener() {

                                    @Override
                                    public void displayListener(Bitmap loadedImage) {
                                        Bundle b = mNewsDetailUtil.getShareBundle(bean, id, hgOutlink);
                                        if (loadedImage != null) {
                                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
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

        /**
         * Opens a related item. A missing out_link, or the literal "undefined" sent by script,
         * means the item is opened in-app: news, vod and tuji items by their id, and any other
         * module by content_fromid. isGoAboutNews makes onResume reload the style afterwards.
         */
        @JavascriptInterface
        public void getLink(String out_link, String module_id, String id, String content_fromid) {
            isGoAboutNews = true;
            if (!TextUtils.isEmpty(out_link) && !TextUtils.equals("undefined", out_link)) {
                Go2Util.goTo(mContext, "", out_link, "", null);
            } else {
                if (TextUtils.equals("news", module_id) || TextUtils.equals("vod", module_id) || TextUtils.equals("tuji", module_id)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("id", id);
                    Go2Util.goTo(mContext, Go2Util.join(module_id, "", map), "", "", null);
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("id", content_fromid);
                    Go2Util.goTo(mContext, Go2Util.join(module_id, "", map), "", "", null);
                }
            }
        }


        @Override
        public void openAudioUrl(final String columnStr) {
        }

        @JavascriptInterface
        @Override
        public void openVideoUrl(String columnStr) {
            mNewsDetailUtil.openVideoUrl(columnStr, null);
        }

        @JavascriptInterface
        @Override
        public void openImageUrl(String position) {
            mNewsDetailUtil.openImageUrl(position, sign, bean);
        }

        @JavascriptInterface
        @Override
        public void openImageUrls(String position) {
            mNewsDetailUtil.openImageUrls(position, sign);
        }

        /**
         * Receives the rectangle measured by loadVideoPosition and places the player on the UI
         * thread.
         */
        @JavascriptInterface
        public void getPosition(final String positionStr) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    addVideoView(positionStr);
                }
            });
        }

        /**
         * The draftMore attribute takes precedence, then sign_draft from the bundle, then sign;
         * this screen only closes if a target was found.
         */
        @JavascriptInterface
        @Override
        public void goToMoreNews() {
            String draft_more = ConfigureUtils.getMultiValue(module_data, "attrs/draftMore", sign_draft);
            if (TextUtils.isEmpty(draft_more)) {
                draft_more = sign;
            }
            if (!TextUtils.isEmpty(draft_more)) {
                goToLink(draft_more);
                finish();
            }
        }

        /**
         * Returns the installed state to the script at once, while the toast or app launch is
         * posted to the UI thread.
         */
        @JavascriptInterface
        @Override
        public boolean openApp(String packageName, String mainActivity, String params) {
            final boolean isInstalled = Util.getAppState(packageName, mContext);
            handler.post(new Runnable() {
                public void run() {
                    if (!isInstalled || TextUtils.isEmpty(packageName)) {
                        showToast(R.string.news_detail_open_fail, 100);
                    } else {
                        Util.openApp(mContext, packageName, mainActivity, params);
                    }
                }
            });
            return isInstalled;

        }
    }

    // Default font code 2 (big) until the stored size is read in onPageFinished.
    private boolean isNight;
    private int fontSize = 2;

    // Download observer registered in onCreate; it only refreshes the icon when caching is enabled
    // and an item has loaded.
    private Watcher watcher = new Watcher() {
        @Override
        public void ontifyDownloadDataChange() {
            if (needVideoDownload && mNewsDetailUtil != null && bean != null) {
                mNewsDetailUtil.notifyDownloadDataChange(video_download, bean.getVideo_url());
            }
        }

    };
    // Bottom bar actions; they share the same NewsDetailUtil entry points as the script and menu
    // paths.
    MixBottomLayoutListener footerListener = new MixBottomLayoutListener() {
        @Override
        public void onShareAction() {
            mNewsDetailUtil.goShareActivity(sign, bean, id, hgOutlink, isFavor);
        }

        @Override
        public void onCommentAction() {
            mNewsDetailUtil.goCommentActivity(sign, bean, id, true);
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
    };
    private View mEmptySpace;
    private NewsDetailUtil mNewsDetailUtil;
    // Player height divided by its width, set in initModuleData and used for every portrait
    // sizing.
    private float heightWidthRatio;
}
