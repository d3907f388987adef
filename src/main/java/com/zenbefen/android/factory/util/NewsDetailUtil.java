/*
 * Drives a detail screen's WebView page and its native extras. handelHtmlThread must run first,
 * because it fills the images, videos and audios lists that getBody, startLoadImage, the open
 * methods and the download buttons all index by slot number. Calls into the page go through js,
 * which posts them on the screen's handler. isSuccessLoadImageMap doubles as the screen's liveness
 * flag: clearVariable nulls it together with webView, and after that late answers and queued page
 * calls are dropped. Night mode and font size are kept as DBDetailBean rows through getSetting and
 * putSetting.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import com.lidroid.xutils.http.HttpHandler;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.ADJsonUtil;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.utils.IShare;
import com.zenbefen.android.factory.utils.share.QQ;
import com.zenbefen.android.factory.utils.share.QQZone;
import com.zenbefen.android.factory.utils.share.ShareUtils;
import com.zenbefen.android.factory.utils.share.SinaWeibo;
import com.zenbefen.android.factory.utils.share.WeiXin;
import com.zenbefen.android.factory.utils.share.WeiXinMoments;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.videocache.util.DownLoadUtil;
import com.zenbefen.android.factory.videocache.util.DownloadDBHelper;
import com.zenbefen.android.factory.videocache.util.DownloadInfo;
import com.zenbefen.android.factory.videocache.util.DownloadManager;
import com.zenbefen.android.factory.widget.CustomToast;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The logic the detail screens share: the page's body and texts, its pictures, videos and audios
 * (the slots <!--IMGn-->, <!--VIDEOn-->, <!--AUDIOn--> of the content), comment count, hot
 * comments and related content, night mode and font size (kept in the database), the share
 * panel, comments, downloads and treasure. It talks to the page (newspage.html) through its JS
 * functions.
 */
public class NewsDetailUtil {
    /**
     * Implemented by the detail screen to apply the kept font size, favourite state and day or
     * night style.
     */
    public interface INewsDetailCallBack {
        void setFontSize(int size);

        void setFavor(boolean isFavor);

        void changeStyle(boolean night, boolean changeWeb);
    }

    /**
     * Receives the total from the comment-count answer.
     */
    public interface ICommentCountListener {
        void onNext(int count);
    }

    /**
     * Called on the handler's thread once the lists are set: Audio first, then doNext.
     */
    public interface HandelHtmlListener {
        void doNext();

        /** is_audio: "1" when the article has an audio. */
        void Audio(String is_audio);
    }

    /**
     * Gets the raw related-content answer.
     */
    public interface AboutNewsCallBack {
        void aboutNews(String json);
    }

    /**
     * setImageOnVideo gets the tapped video's cover picture URL (its indexpic).
     */
    public interface OpenVideoListener {
        void setImageOnVideo(String url);
    }

    /**
     * setAudio gets the url, title and duration fields of the audio's JSON object.
     */
    public interface OpenAudioListener {
        void setAudio(String url, String title, String time);
    }

    /**
     * Receives the download record of a URL, or null when there is none.
     */
    public interface IVideoDownloadCallBack {
        void doNext(DownloadInfo downloadInfo);
    }

    /**
     * Keys of the kept settings; FontPopWindow writes FONT through putSetting with a value from 0
     * to 3.
     */
    static final String NIGHT = "night", FONT = "font";
    private static final String SETTING = "setting://news_detail/";
    /**
     * The order must match the cases of platform() and the first items of the share panel: index 0
     * is WeiXin, through index 4, SinaWeibo.
     */
    private static final int[] PLATFORMS = {R.string.share_weixin, R.string.share_moments, R.string.share_qq, R.string.share_qzone, R.string.share_weibo};

    /**
     * Night colours resolved from resources once, at construction.
     */
    public int night_bg_color;
    public int night_line_color;
    private final Context context;
    private WebView webView;
    private final Handler handler;
    private final boolean needVideoDownload;
    private final DataRequestUtil request;
    /**
     * When it is "1", handelHtmlThread keeps no audios.
     */
    private String draftHideAudio;
    /**
     * Set only by setNightMode; the share panel reads it to label the day or night item and to
     * post the opposite mode.
     */
    private boolean night;
    /**
     * Also serves as the liveness flag: it is null after clearVariable, which makes get,
     * handelHtmlThread's callback and startLoadImage drop their work.
     */
    private Map<String, Boolean> isSuccessLoadImageMap = new HashMap<>();
    /**
     * Download buttons keyed by the video's column string, each tagged with its video URL; the
     * LinkedHashMap keeps them in the order they were made.
     */
    private final Map<String, VideoDownloadIcon> downloadIcons = new LinkedHashMap<>();
    /**
     * Video and audio objects in slot order, each read by index in getBody and in the open
     * methods.
     */
    private JSONArray videos = new JSONArray(), audios = new JSONArray();
    /**
     * Picture URLs in slot order: index n fills <!--IMGn--> and becomes the page image with id
     * imgn.
     */
    private final List<String> images = new ArrayList<>();
    /**
     * currentAudioColumn starts at "0", so loadAudioPosition asks about the first audio before any
     * audio is opened.
     */
    private String mCurrentVideoUrl, mCurrentVideoId, currentAudioColumn = "0";
    private PlayBean currentPlayBean;

    /**
     * handler should belong to the WebView's thread, since every js call and handelHtmlThread's
     * result run on it.
     */
    public NewsDetailUtil(Context context, WebView webView, Handler handler, boolean needVideoDownload) {
        this.context = context;
        this.webView = webView;
        this.handler = handler;
        this.needVideoDownload = needVideoDownload;
        this.request = DataRequestUtil.getInstance(context);
        night_bg_color = context.getResources().getColor(R.color.night_bg_color);
        night_line_color = context.getResources().getColor(R.color.night_line_color);
    }

    /**
     * Reads a kept setting by its prefixed key; with no row for the key, defaultValue is returned
     * unchanged.
     */
    static String getSetting(FinalDb fdb, String key, String defaultValue) {
        DBDetailBean bean = Util.find(fdb, DBDetailBean.class, SETTING + key);
        return bean == null ? defaultValue : bean.getData();
    }

    static void putSetting(FinalDb fdb, String key, String value) {
        Util.save(fdb, DBDetailBean.class, value, SETTING + key);
    }

    /**
     * Runs code in the page on the handler's thread; after clearVariable the null webView makes it
     * do nothing. code is not escaped, so answers and URLs are passed through JSONObject.quote and
     * arrive as JS string literals.
     */
    private void js(final String code) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl("javascript:" + code);
                }
            }
        });
    }

    /** GETs the api_map URL of key with query; the answer goes to ok unless the screen is gone. */
    private void get(String key, String query, final DataRequestUtil.SuccessResponseListener ok) {
        // getUrl puts api_host in front and makes sure there is a "?", so a query beginning with
        // "&" gives e.g. <url>?&content_id=5&count=0. With no URL configured nothing is sent and
        // ok is never called.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, key);
        if (!TextUtils.isEmpty(url)) {
            // No error listener is passed, so failed requests are silent.
            request.request(url + query, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String result) {
                    if (isSuccessLoadImageMap != null) {
                        ok.successResponse(result);
                    }
                }
            }, null);
        }
    }

    public void setDraftHideAudio(String draftHideAudio) {
        this.draftHideAudio = draftHideAudio;
    }

    /** The kept night mode, handed to callBack (load: the page is there to restyle); returns it. */
    public boolean getStyle(FinalDb fdb, boolean load, INewsDetailCallBack callBack) {
        // A missing row reads as "0", so day mode is the default.
        boolean night = "1".equals(getSetting(fdb, NIGHT, "0"));
        callBack.changeStyle(night, load);
        return night;
    }

    /** The kept font size (0 small ... 3 extra big), handed to callBack; returns it. */
    public int getTextSize(FinalDb fdb, INewsDetailCallBack callBack) {
        // A missing or unreadable value falls back to 1, the medium size.
        int size = ConvertUtils.toInt(getSetting(fdb, FONT, "1"), 1);
        callBack.setFontSize(size);
        return size;
    }

    /** Sets and keeps the night mode. */
    public void setNightMode(boolean night) {
        this.night = night;
        // Kept as "1" or "0" under the NIGHT key, which getStyle reads back.
        putSetting(Util.getFinalDb(), NIGHT, night ? "1" : "0");
    }

    public void changeNight() {
        js("changeNight()");
    }

    public void changeDay() {
        js("changeDay()");
    }

    /** Puts the app's texts in the template's {%string_name%} places. */
    public String replaceChineseInTemplate(String template) {
        // E.g. "{%share_title%}" becomes the string resource share_title, and a name with no
        // resource becomes "". Only letters, digits and underscores match between the braces.
        Matcher m = Pattern.compile("\\{%(\\w+)%\\}").matcher(template);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            int id = context.getResources().getIdentifier(m.group(1), "string", context.getPackageName());
            // quoteReplacement keeps any $ or \ in the texts literal instead of letting them be
            // read as group references.
            m.appendReplacement(out, Matcher.quoteReplacement(id == 0 ? "" : context.getString(id)));
        }
        return m.appendTail(out).toString();
    }

    /** Reads the item's pictures, videos and audios off the main thread, then calls back on it. */
    public void handelHtmlThread(final NewsDetailBean bean, final HandelHtmlListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // JSON parsing runs on this worker thread; the fields are assigned only inside the
                // handler post, on the handler's thread.
                final JSONArray v = JsonUtil.array(bean.getVideos()), a = JsonUtil.array(bean.getAudios()), img = JsonUtil.array(bean.getImages());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The screen was released while parsing, so nothing is assigned and the
                        // listener is not called.
                        if (isSuccessLoadImageMap == null) {
                            return;
                        }
                        videos = v;
                        // With draftHideAudio "1" every audio is dropped, so no audio slot is
                        // filled and Audio gets "0".
                        audios = "1".equals(draftHideAudio) ? new JSONArray() : a;
                        images.clear();
                        for (int i = 0; i < img.length(); i++) {
                            images.add(img.optString(i));
                        }
                        listener.Audio(audios.length() > 0 ? "1" : "0");
                        listener.doNext();
                    }
                });
            }
        }).start();
    }

    /** The content with its slots made into the page's pictures, videos and audios; style 1 is the only one. */
    public String getBody(NewsDetailBean bean, int style) {
        // Must follow handelHtmlThread's callback; before that the lists are empty and the last
        // step removes every slot.
        String body = TextUtils.isEmpty(bean.getContent()) ? "" : bean.getContent();
        for (int i = 0; i < images.size(); i++) {
            // String.replace changes every copy of the slot, and the closing "-->" keeps
            // <!--IMG1--> from matching inside <!--IMG10-->. Pictures carry data-src, not src, and
            // startLoadImage later passes each URL to the page's showImage by the same index.
            body = body.replace("<!--IMG" + i + "-->", "<img class=\"image\" id=\"img" + i + "\" data-src=\""
                    + TextUtils.htmlEncode(images.get(i)) + "\" onclick=\"window.news.openImageUrls('" + i + "')\"/>");
        }
        for (int i = 0; i < videos.length(); i++) {
            JSONObject v = videos.optJSONObject(i);
            // The inline handler passes the slot index back through window.news, and openVideoUrl
            // reads it as column.
            body = body.replace("<!--VIDEO" + i + "-->", "<div class=\"video\" id=\"video" + i + "\" onclick=\"window.news.openVideoUrl('"
                    + i + "')\"><img src=\"" + TextUtils.htmlEncode(v.optString("indexpic")) + "\"/><span class=\"play\">&#9654;</span></div>");
        }
        for (int i = 0; i < audios.length(); i++) {
            body = body.replace("<!--AUDIO" + i + "-->", "<div class=\"audio\" id=\"audio" + i + "\" onclick=\"window.news.openAudioUrl('"
                    + i + "')\">&#9835; " + TextUtils.htmlEncode(audios.optJSONObject(i).optString("title")) + "</div>");
        }
        // Slots with no matching item are removed, e.g. <!--IMG5--> when there are only two
        // pictures.
        return body.replaceAll("<!--(IMG|VIDEO|AUDIO)\\d+-->", "");
    }

    /** The advert under the article ({##adinfo##}), or "". */
    public String getSpecialData(NewsDetailBean bean) {
        AdBaseBean ad = null;
        // Ad JSON that can't be read is logged and gives "", as does an empty ad.
        try {
            ad = TextUtils.isEmpty(bean.getAd()) ? null : ADJsonUtil.getAdBean(new JSONObject(bean.getAd()), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ad == null ? "" : "<div class=\"adinfo\" onclick=\"window.news.goToLink('" + TextUtils.htmlEncode(ad.getLink())
                + "')\"><img src=\"" + TextUtils.htmlEncode(ad.getPic()) + "\"/></div>";
    }

    /** Tells the page to show its pictures, each recorded in the map. */
    public void startLoadImage() {
        // The loop stops at once if the screen is released partway through; index i matches the
        // img id that getBody gave the picture.
        for (int i = 0; i < images.size() && isSuccessLoadImageMap != null; i++) {
            isSuccessLoadImageMap.put(images.get(i), true);
            js("showImage(" + i + "," + JSONObject.quote(images.get(i)) + ")");
        }
    }

    public Map<String, Boolean> getIsSuccessLoadImageMap() {
        return isSuccessLoadImageMap;
    }

    public void getCommentCount(NewsDetailBean bean, String id, final ICommentCountListener listener) {
        get("comment/comment_url", "&content_id=" + id + "&count=0", new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                JSONObject obj = JsonUtil.object(result);
                if (obj != null && obj.has("total")) {
                    listener.onNext(obj.optInt("total"));
                }
            }
        });
    }

    public void getHotCommentList(String id, NewsDetailBean bean) {
        get("comment/comment_hot_url", "&content_id=" + id, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // The raw answer goes to the page as one JS string literal.
                js("showHotComments(" + JSONObject.quote(result) + ")");
            }
        });
    }

    public void getAboutNews(NewsDetailBean bean, final AboutNewsCallBack callBack) {
        // With no bean nothing is requested and callBack is never called.
        if (bean != null) {
            get("publish/related_content_url", "&id=" + bean.getId(), new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String result) {
                    // The screen gets the raw answer before the page does.
                    callBack.aboutNews(result);
                    js("showRelated(" + JSONObject.quote(result) + ")");
                }
            });
        }
    }

    /** Fetches the treasure and shows its answer. */
    public void getWabaoData(String url) {
        // Calls request directly, not get: the URL is used as given, and the answer is still shown
        // after clearVariable.
        request.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                JSONObject obj = JsonUtil.object(result);
                if (ValidateHelper.isValidData(context, result) && obj != null) {
                    // Title and answer are toasted only when ValidateHelper accepts the answer and
                    // it also parses as a JSON object.
                    CustomToast.showToast(context, obj.optString("title") + ": " + obj.optString("answer"), 1);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                CustomToast.showToast(context, R.string.error_connection, 0);
            }
        });
    }

    /** Opens the comment module on the item: its editor (write) or its list. */
    public void goCommentActivity(String sign, NewsDetailBean bean, String id, boolean write) {
        Map<String, String> map = new HashMap<>();
        map.put(Constants.ID, id);
        map.put(Constants.COMMENT_CONTENT_ID, id);
        // The comment module id is the bean's own when it has one, otherwise the screen's sign.
        map.put(Constants.COMMENT_MOD_ID, bean == null || TextUtils.isEmpty(bean.getModule_id()) ? sign : bean.getModule_id());
        if (bean != null) {
            map.put(Constants.COMMENT_TITLE, bean.getTitle());
        }
        // E.g. write gives comment/CommentEdit?…, which Go2Util resolves to that activity when the
        // class exists.
        Go2Util.goTo(context, Go2Util.join("comment", write ? "CommentEdit" : "CommentList", map), "", "", null);
    }

    /**
     * The same panel with every item, as if fromFullVideo were "0".
     */
    public void goShareActivity(String sign, NewsDetailBean bean, String id, String outlink, boolean isFavor) {
        goShareActivity(sign, bean, id, outlink, "0", isFavor);
    }

    /**
     * The share panel: the platforms, then (unless fromFullVideo is "1", the player's share)
     * collect, font size and night/day, which it posts to the screen.
     */
    public void goShareActivity(final String sign, final NewsDetailBean bean, final String id, final String outlink,
                                String fromFullVideo, boolean isFavor) {
        // With no bean there is nothing to share, so no panel opens.
        if (bean == null) {
            return;
        }
        final List<String> items = new ArrayList<>();
        for (int platform : PLATFORMS) {
            items.add(context.getString(platform));
        }
        // Item indexes are 0 to 4 for the platforms, 5 collect, 6 font and 7 day or night; from
        // the full-screen player only 0 to 4 exist.
        if (!"1".equals(fromFullVideo)) {
            items.add(context.getString(isFavor ? R.string.share_uncollect : R.string.share_collect));
            items.add(context.getString(R.string.share_font));
            items.add(context.getString(night ? R.string.share_day : R.string.share_night));
        }
        new AlertDialog.Builder(context).setTitle(R.string.share_title).setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is compared against PLATFORMS.length, so the three later items keep their
                // meaning if the platform list changes length.
                if (which < PLATFORMS.length) {
                    ShareUtils.startShare((Activity) context, sign, platform(which), getShareBundle(bean, id, outlink), null, false);
                } else if (which == PLATFORMS.length) {
                    EventUtil.getInstance().post(sign, Constants.SHARE_ACTION_COLLECT, null);
                } else if (which == PLATFORMS.length + 1) {
                    EventUtil.getInstance().post(sign, Constants.SHARE_ACTION_CHANGE_FONT, null);
                } else {
                    // Posts the opposite of the night field, which is the mode this item offered.
                    EventUtil.getInstance().post(sign, "news_change_nightmode", !night);
                }
            }
        }).show();
    }

    /**
     * Index 4, and any larger value, falls to SinaWeibo through the default case.
     */
    private IShare platform(int which) {
        Activity activity = (Activity) context;
        switch (which) {
            case 0:
                return new WeiXin(activity);
            case 1:
                return new WeiXinMoments(activity);
            case 2:
                return new QQ(activity);
            case 3:
                return new QQZone(activity);
            default:
                return new SinaWeibo(activity);
        }
    }

    /** The item to share: title, brief, link (its web page, else the app's link) and picture. */
    public Bundle getShareBundle(NewsDetailBean bean, String id, String outlink) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.Share_TITLE, bean.getTitle());
        bundle.putString(Constants.Share_CONTENT, bean.getBrief());
        bundle.putString(Constants.Share_CONTENT_URL, TextUtils.isEmpty(bean.getContent_url())
                ? Go2Util.INNER + outlink + "?id=" + id : bean.getContent_url());
        bundle.putString(Constants.Share_IMG_URL, bean.getIndexpic());
        return bundle;
    }

    /** Opens the picture viewer on one picture. */
    public void openImageUrl(String url, String sign, NewsDetailBean bean) {
        // A one-item list, opened at index 0.
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        openImages(urls, 0);
    }

    /** Opens the picture viewer on the article's pictures at that one. */
    public void openImageUrls(String column, String sign) {
        // A copy of the list is handed on; an unreadable column opens the viewer at 0.
        openImages(new ArrayList<>(images), ConvertUtils.toInt(column, 0));
    }

    private void openImages(ArrayList<String> urls, int position) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("urls", urls);
        bundle.putInt(Constants.INDEX, position);
        // goTo carries the bundle on the intent as the Constants.EXTRA extra.
        Go2Util.goTo(context, Go2Util.join("imageviewer", "ImageViewer", null), "", "", bundle);
    }

    /** Makes the video of that column the current one and asks the page where it is. */
    public void openVideoUrl(String column, OpenVideoListener listener) {
        // An unreadable column gives -1, and optJSONObject returns null for it as for any index
        // out of range, so nothing changes.
        JSONObject v = videos.optJSONObject(ConvertUtils.toInt(column, -1));
        if (v == null) {
            return;
        }
        // The URL is stored both as the current URL and as the PlayBean's m3u8.
        mCurrentVideoUrl = v.optString("url");
        mCurrentVideoId = v.optString("id");
        currentPlayBean = new PlayBean();
        currentPlayBean.setM3u8(mCurrentVideoUrl);
        currentPlayBean.setId(mCurrentVideoId);
        if (listener != null) {
            listener.setImageOnVideo(v.optString("indexpic"));
        }
        js("getVideoPosition('" + column + "')");
    }

    /** Hands the audio of that column to listener and asks the page where it is. */
    public void openAudioUrl(String column, OpenAudioListener listener) {
        JSONObject a = audios.optJSONObject(ConvertUtils.toInt(column, -1));
        if (a != null) {
            // Kept so that loadAudioPosition can later ask about the same audio again.
            currentAudioColumn = column;
            listener.setAudio(a.optString("url"), a.optString("title"), a.optString("duration"));
            loadAudioPosition(webView);
        }
    }

    public void loadAudioPosition(WebView webView) {
        // Uses the last audio column opened, or "0" before any is opened.
        js("getAudioPosition('" + currentAudioColumn + "')");
    }

    /** Asks the page where the videos with a download button are now. */
    public void loadDownloadPosition(WebView webView) {
        if (!downloadIcons.isEmpty()) {
            js("getDownloadPositions()");
        }
    }

    public String getmCurrentVideoUrl() {
        return mCurrentVideoUrl;
    }

    public String getmCurrentVideoId() {
        return mCurrentVideoId;
    }

    public PlayBean getCurrentPlayBean() {
        return currentPlayBean;
    }

    /** The download record of the current video, or null. */
    public DownloadInfo getDownloadInfo() {
        // Looks up by the current URL, which is null until a video is opened or getDownloadState
        // sets one.
        return mCurrentVideoUrl == null ? null : DownloadDBHelper.getByUrl(mCurrentVideoUrl);
    }

    /** Hands the download record of url (null: none) to callBack; a screen's own video becomes the current one. */
    public void getDownloadState(String url, IVideoDownloadCallBack callBack) {
        // Only fills the current URL when none is set; a video opened earlier keeps its place.
        if (mCurrentVideoUrl == null) {
            mCurrentVideoUrl = url;
        }
        // The record is looked up by url even when a different video stays current.
        callBack.doNext(DownloadDBHelper.getByUrl(url));
    }

    /**
     * Puts the download button of the column's video at its top right corner in the page
     * (positionStr: "left,top,width,height" in CSS px); create: make it when it is not there yet.
     */
    public void addDownloadView(String positionStr, String column, boolean create) {
        JSONObject v = videos.optJSONObject(ConvertUtils.toInt(column, -1));
        VideoDownloadIcon icon = downloadIcons.get(column);
        // Nothing happens when downloads are off, the column names no video, the screen is
        // released, or the button is missing and create is false.
        if (!needVideoDownload || v == null || webView == null || (icon == null && !create)) {
            return;
        }
        if (icon == null) {
            final String url = v.optString("url");
            icon = new VideoDownloadIcon(context);
            // The tag holds the video URL by which the later show calls look up the record.
            icon.setTag(url);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downloadVideo(url);
                }
            });
            downloadIcons.put(column, icon);
        }
        // positionStr needs at least three parts; the fourth, the height, is not read.
        String[] p = positionStr.split(",");
        // CSS px times Variable.DESITY gives device px, and x is the video's right edge less
        // Util.toDip(80), which leaves room for the toDip(76)-wide button. E.g. "10,200,300,170"
        // at density 2 gives x = 620 - toDip(80) and y = 400 + scrollY + toDip(4).
        int x = (int) ((ConvertUtils.toFloat(p[0]) + ConvertUtils.toFloat(p[2])) * Variable.DESITY) - Util.toDip(80);
        int y = (int) (ConvertUtils.toFloat(p[1]) * Variable.DESITY) + webView.getScrollY() + Util.toDip(4);
        // Removing first lets an existing button be moved, because a view that already has a
        // parent can't be added again; removing a view that is not a child does nothing.
        webView.removeView(icon);
        webView.addView(icon, new AbsoluteLayout.LayoutParams(Util.toDip(76), ViewGroup.LayoutParams.WRAP_CONTENT, x, y));
        // With no record the button is left as it is.
        show(icon, DownloadDBHelper.getByUrl((String) icon.getTag()));
    }

    /** Downloads the article's video of that URL. */
    public void downloadVideo(String url) {
        // Every video with that URL gets a task, and a URL that is not among the videos gets none.
        for (int i = 0; i < videos.length(); i++) {
            JSONObject v = videos.optJSONObject(i);
            if (TextUtils.equals(url, v.optString("url"))) {
                DownloadInfo info = new DownloadInfo();
                info.setDownloadUrl(url);
                info.setAutoRename(true);
                info.setAutoResume(true);
                info.setFileName(v.optString("title"));
                // The folder is named by the URL's md5, so one URL always maps to one folder.
                info.setFileSavePath(DownLoadUtil.getPath() + Util.md5(url) + "/");
                info.setIndexpic(v.optString("indexpic"));
                info.setIs_audio("0");
                // duration is taken as seconds and stored in ms: "95" becomes 95000, and an
                // unreadable value becomes 0.
                info.setDuration(ConvertUtils.toInt(v.optString("duration"), 0) * 1000L);
                info.setCreate_time(System.currentTimeMillis() + "");
                downloadVideo(info);
            }
        }
    }

    /**
     * Video and audio tasks share the same DownloadManager queue; is_audio in the info marks the
     * kind, and downloadVideo(String) sets it to "0".
     */
    public void downloadVideo(DownloadInfo info) {
        DownloadManager.getInstance().addTask(info);
    }

    public void downloadAudio(DownloadInfo info) {
        DownloadManager.getInstance().addTask(info);
    }

    /** Shows the download records on icon (url's), or on every video button of the page when icon is null. */
    public void notifyDownloadDataChange(VideoDownloadIcon icon, String url) {
        if (icon == null) {
            for (VideoDownloadIcon each : downloadIcons.values()) {
                show(each, DownloadDBHelper.getByUrl((String) each.getTag()));
            }
        } else {
            // url names the record to show, whatever the icon's tag holds.
            show(icon, DownloadDBHelper.getByUrl(url));
        }
    }

    private static void show(VideoDownloadIcon icon, DownloadInfo info) {
        if (info != null) {
            // A finished record marks the button done, any other state shows its progress, and a
            // null record leaves the button unchanged.
            if (HttpHandler.State.valueOf(info.getState_int()) == HttpHandler.State.SUCCESS) {
                icon.downloadSuccess();
            } else {
                icon.setProgress(info.getProgress());
            }
        }
    }

    /** Shows or hides icon, or every video button of the page when icon is null (only where downloads are on). */
    public void updateDownloadIcon(VideoDownloadIcon icon, int visibility) {
        if (needVideoDownload) {
            // Collections.singleton lets one loop serve both a single button and all of them.
            for (VideoDownloadIcon each : icon == null ? downloadIcons.values() : Collections.singleton(icon)) {
                Util.setVisibility(each, visibility);
            }
        }
    }

    /** Lets go of the screen: answers still coming are dropped. */
    public void clearVariable() {
        // After this, pending get answers and handelHtmlThread's callback return early, js calls
        // are dropped, and the map no longer holds the buttons.
        isSuccessLoadImageMap = null;
        downloadIcons.clear();
        webView = null;
    }
}
