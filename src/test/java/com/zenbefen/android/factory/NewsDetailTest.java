/*
 * Exercises the news detail activity against the local content server. It covers the rendered
 * article HTML and comment count, the database cache when the server stops, retry and an unknown
 * article, and favourites, font size, night mode and sharing from the menu dialog. It also covers
 * comments, links and swipes, as well as video, download, audio and treasure features. Screens
 * open through DetailScreens with a news link. The page's JavaScript interface, registered under
 * news, is called directly as the page's script would call it. Results are read from toasts,
 * started intents and services, evaluated scripts, the database and the view tree.
 */
package com.zenbefen.android.factory;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.lidroid.xutils.http.HttpHandler;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.videocache.util.DownloadDBHelper;
import com.zenbefen.android.factory.videocache.util.DownloadInfo;
import com.zenbefen.android.factory.views.NewAudioViewLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import contentserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        // The server is kept in a field so tests can stop and restart it.
        server = TestSupport.startServer();
    }

    private static Intent started() {
        // Robolectric hands out started activities in order, so each call returns the next one not
        // yet read.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static NewsDetailStyle1Activity news(String id) throws Exception {
        return DetailScreens.<NewsDetailStyle1Activity>open("news?id=" + id, null).get();
    }

    private static String js(NewsDetailStyle1Activity a) {
        // Font and night changes are checked through the last script the WebView evaluated.
        return shadowOf(DetailScreens.webView(a)).getLastEvaluatedJavascript();
    }

    @Test
    public void opensArticleWithItsPageTitleAndCommentCount() throws Exception {
        NewsDetailStyle1Activity a = news("101");
        String html = DetailScreens.html(a);
        assertTrue(html.contains("City park reopens") && html.contains("opened its gates again"));
        // The template emits media elements with indexed ids. The bridge calls later in this class
        // refer to these by index 0.
        assertTrue(html.contains("id=\"video0\"") && html.contains("id=\"audio0\"") && html.contains("class=\"adinfo\""));
        // After filling, no template markers of either form remain in the page.
        assertFalse(html.contains("{##") || html.contains("{%"));
        // The comment count arrives separately from the article, so it is polled.
        TestSupport.runUntil(() -> DetailScreens.shows(a.findViewById(R.id.comment_num), "3"));
        TestSupport.runUntil(() -> a.findViewById(R.id.request_layout).getVisibility() == View.GONE);
        assertTrue(DetailScreens.shows(a.getWindow().getDecorView(), "Local news"));
        // an empty value hides its element
        assertTrue(DetailScreens.html(news("102")).contains("class=\"source hide\""));
    }

    @Test
    public void cacheServerStoppedAndUnknownArticle() throws Exception {
        // A cache time of 600 lets the second open of 101 come from the database while the server
        // is stopped.
        ConfigureUtils.config_map.put("textDetailsDatabaseCacheTime", "600");
        DetailScreens.html(news("101"));
        server.setStopped(true);
        assertTrue(DetailScreens.html(news("101")).contains("City park reopens"));

        NewsDetailStyle1Activity b = news("102");
        // 102 was never cached, so with the server stopped its load fails and shows the failure
        // layout.
        TestSupport.runUntil(() -> b.findViewById(R.id.loading_failure_layout).isShown());
        assertEquals("Could not reach the server", ShadowToast.getTextOfLatestToast());
        // A configuration change while in the failed state must not stop the retry that follows.
        b.onConfigurationChanged(b.getResources().getConfiguration());
        server.setStopped(false);
        b.findViewById(R.id.loading_failure_layout).performClick();
        assertTrue(DetailScreens.html(b).contains("Night buses"));

        // An id the server does not have closes the screen and shows the toast asserted below.
        NewsDetailStyle1Activity unknown = news("999");
        TestSupport.runUntil(unknown::isFinishing);
        assertEquals("no such item", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favourFontNightAndShare() throws Exception {
        NewsDetailStyle1Activity a = news("101");
        DetailScreens.html(a);
        a.findViewById(R.id.bottom_favor).performClick();
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        // The favourite is stored in the database under module news with the article's full title.
        assertEquals("City park reopens after a year of work", FavoriteUtil.getFavorListByModule(Util.getFinalDb(), "news").get(0).getTitle());
        a.findViewById(R.id.bottom_favor).performClick();
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        assertTrue(FavoriteUtil.getFavorListByModule(Util.getFinalDb(), "news").isEmpty());

        // After onMenuClick(6, null), the assertions show which dialog item does what: 5 toggles
        // the favourite, 6 opens font sizes, 7 switches night mode, and 0 and 4 are share targets.
        a.onMenuClick(6, null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        TestSupport.runFor(100);
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());

        NewsDetailStyle1Activity b = news("102");
        DetailScreens.html(b);
        b.onMenuClick(6, null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
        TestSupport.runFor(100);
        PopupWindow font = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) font.getContentView()).getChildAt(2).performClick();
        TestSupport.runFor(100);
        assertEquals("showBigSize()", js(b));
        // A newly opened article applies the stored size once its page finishes, so the choice
        // outlasts the screen.
        NewsDetailStyle1Activity next = news("102");
        DetailScreens.html(next);
        // onPageFinished is fired directly, which makes the new screen apply its stored font size.
        shadowOf(DetailScreens.webView(next)).getWebViewClient().onPageFinished(DetailScreens.webView(next), "");
        assertEquals("showBigSize()", js(next));

        a.onMenuClick(6, null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(7);
        TestSupport.runFor(100);
        assertEquals("changeNight()", js(a));
        // Night mode also recolours the bottom bar with night_bg_color, besides calling
        // changeNight() in the page.
        assertEquals(a.getResources().getColor(R.color.night_bg_color), ((android.graphics.drawable.ColorDrawable) a.findViewById(R.id.detail_bottom_layout6).getBackground()).getColor());
        a.onMenuClick(6, null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(7);
        TestSupport.runFor(100);
        assertEquals("changeDay()", js(a));

        // Installs the package that share item 0 targets, so that item starts a send intent aimed
        // at it.
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(a.getPackageManager()).installPackage(weixin);
        a.onMenuClick(6, null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.tencent.mm", share.getComponent().getPackageName());
        // The shared text is the title, a space and a link on the local server.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("City park reopens after a year of work http://127.0.0.1:"));
        // Item 4 targets an app that is not installed, so it shows a toast instead of starting an
        // intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        assertEquals("The app to share with is not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentsLinksAndSwipes() throws Exception {
        NewsDetailStyle1Activity a = news("101");
        DetailScreens.html(a);
        a.findViewById(R.id.bottom_comment).performClick();
        Intent comment = started();
        // The comment editor receives the article id as a plain extra.
        assertTrue(comment.getComponent().getClassName().endsWith("CommentEditActivity"));
        assertEquals("101", comment.getStringExtra("id"));
        // Without a list, a right-to-left swipe opens the comment list.
        a.right2Left();
        assertTrue(started().getComponent().getClassName().endsWith("CommentListActivity"));

        NewsDetailStyle1Activity.MyJavaScriptInterface page = (NewsDetailStyle1Activity.MyJavaScriptInterface)
                shadowOf(DetailScreens.webView(a)).getJavascriptInterface("news");
        // getLink with the news module and id 102 opens another detail screen for that id.
        page.getLink("", "news", "102", "");
        Intent related = started();
        assertEquals(NewsDetailStyle1Activity.class.getName(), related.getComponent().getClassName());
        assertEquals("102", related.getStringExtra("id"));
        page.goToLink("http://example.com/page");
        assertEquals(Intent.ACTION_VIEW, started().getAction());
        DetailScreens.opensAnApp(a);

        // With moduleDetailSlide on and a list in the bundle, the swipe opens the next list item
        // and finishes this screen.
        DetailScreens.setModuleAttr("news", "moduleDetailSlide", "1");
        ArrayList<NewsBean> list = new ArrayList<>();
        list.add(new NewsBean("101", "A", "news", null));
        list.add(new NewsBean("102", "B", "news", null));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", list);
        NewsDetailStyle1Activity inList = DetailScreens.<NewsDetailStyle1Activity>open("news?id=101", bundle).get();
        inList.right2Left();
        Intent next = started();
        // The next id is carried in the extra bundle, not as a plain extra.
        assertEquals("102", next.getBundleExtra("extra").getString("id"));
        assertTrue(inList.isFinishing());
    }

    @Test
    public void videoAudioDownloadAndTreasure() throws Exception {
        ConfigureUtils.config_map.put("attrs/newsDetailVideoCache", "1");
        ActivityController<NewsDetailStyle1Activity> controller = DetailScreens.open("news?id=101", null);
        NewsDetailStyle1Activity a = controller.get();
        DetailScreens.html(a);
        NewsDetailStyle1Activity.MyJavaScriptInterface page = (NewsDetailStyle1Activity.MyJavaScriptInterface)
                shadowOf(DetailScreens.webView(a)).getJavascriptInterface("news");
        String clip = server.getBase() + "media/clip.m3u8";

        page.openVideoUrl("0");
        // getPosition passes x,y,width,height in page units. The player's x is 10 times the
        // display density, e.g. 20 at density 2.
        page.getPosition("10,20,300,200", "0");
        TestSupport.runFor(100);
        VideoPlayerBase player = shown(DetailScreens.webView(a), VideoPlayerBase.class);
        assertEquals((int) (10 * a.getResources().getDisplayMetrics().density), ((android.widget.AbsoluteLayout.LayoutParams) player.getLayoutParams()).x);
        assertEquals(clip, shadowOf(findVideo(player)).getVideoURIString());

        // The download is polled until its stored state is SUCCESS. Files are saved under
        // DownLoadUtil.getPath() plus the md5 of the URL.
        page.downloadVideo(clip);
        TestSupport.runUntil(() -> DownloadDBHelper.getByUrl(clip) != null
                && HttpHandler.State.valueOf(DownloadDBHelper.getByUrl(clip).getState_int()) == HttpHandler.State.SUCCESS);
        DownloadInfo info = DownloadDBHelper.getByUrl(clip);
        assertEquals(100, info.getProgress());
        File dir = new File(info.getFileSavePath());
        assertEquals(new File(com.zenbefen.android.factory.videocache.util.DownLoadUtil.getPath() + Util.md5(clip)), dir);
        // The playlist's two segments are saved as seg0.ts and seg1.ts in that folder.
        assertTrue(new File(dir, "seg0.ts").isFile() && new File(dir, "seg1.ts").isFile());
        TestSupport.runUntil(() -> DetailScreens.shows(DetailScreens.webView(a), "Downloaded"));

        // watched_time is stored with a fraction, and the player resumes at the truncated 2500 ms.
        info.setWatched_time(2500.7);
        DownloadDBHelper.update(info);
        page.openVideoUrl("0");
        page.getPosition("10,20,300,200", "0");
        TestSupport.runFor(100);
        player = shown(DetailScreens.webView(a), VideoPlayerBase.class);
        // A downloaded video plays through a local server on port 12345, which serves the saved
        // m3u8File.m3u8 playlist.
        String local = "http://localhost:12345" + info.getFileSavePath() + "m3u8File.m3u8";
        assertEquals(local, shadowOf(findVideo(player)).getVideoURIString());
        assertEquals(2500, player.getCurrentPosition());
        // The \A delimiter makes Scanner read the whole stream as one token.
        String playlist = new Scanner(new URL(local).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(playlist.contains("#EXTM3U") && playlist.contains("seg1.ts"));

        String tone = server.getBase() + "media/tone.mp3";
        // Registers a 3000 ms duration and no preparation delay, so the shadow player can play the
        // tone.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tone), new ShadowMediaPlayer.MediaInfo(3000, 0));
        page.openAudioUrl("0");
        page.getAudioPosition("10,300,300,60", "0");
        TestSupport.runFor(100);
        // Audio plays through AudioService. The test runs the service itself from the captured
        // intent.
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(tone, play.getStringExtra(AudioService.URL));
        Robolectric.buildService(AudioService.class, play).create().startCommand(0, 1);
        TestSupport.runFor(100);
        assertTrue(AudioService.playing);
        // the audio bar leaves the video player in the page; docked at the top, it is placed again
        // when the page reports it again, and only its latest timer is left running
        assertEquals(DetailScreens.webView(a), player.getParent());
        TestSupport.runFor(5100);
        // The first timer is read by reflection from the private timer field, so it can be checked
        // after the bar is placed again.
        java.lang.reflect.Field timer = NewsDetailStyle1Activity.class.getDeclaredField("timer");
        timer.setAccessible(true);
        java.util.Timer first = (java.util.Timer) timer.get(a);
        // A large vertical scroll docks the audio bar into audio_container.
        a.onScrollChanged(100000, 0);
        assertTrue(a.findViewById(R.id.audio_container).isShown());
        page.getAudioPosition("10,300,300,60", "0");
        TestSupport.runFor(5100);
        assertTrue(shown(DetailScreens.webView(a), NewAudioViewLayout.class).isShown());
        // Scheduling on a cancelled Timer throws IllegalStateException, which shows the first
        // timer was cancelled.
        assertThrows(IllegalStateException.class, () -> first.schedule(new java.util.TimerTask() {
            public void run() {
            }
        }, 0));

        // The treasure icon appears only later, so its visibility is polled.
        TestSupport.runUntil(() -> a.findViewById(R.id.news_wabao_img).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.news_wabao_img).performClick();
        TestSupport.runUntil(() -> "You found a treasure: 20 points are yours".equals(ShadowToast.getTextOfLatestToast()));
        // Takes the activity through pause, stop and destroy.
        controller.pause().stop().destroy();
    }

    @Test
    public void anotherArticlesAudioButtonPlaysItsOwnAudio() throws Exception {
        String tone = server.getBase() + "media/tone.mp3", bell = server.getBase() + "media/bell.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bell), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // 101's started service intent is read and dropped. 103's intent, started second, is the
        // one run, so the bell is playing.
        NewsDetailStyle1Activity a = openAudio("101");
        openAudio("103");
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(AudioService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        TestSupport.runFor(100);
        assertTrue(AudioService.playing);

        View audio = shown(DetailScreens.webView(a), NewAudioViewLayout.class);
        ((ViewGroup) ((ViewGroup) audio).getChildAt(0)).getChildAt(0).performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Tapping 101's bar must send PLAY with 101's own tone URL, not the bell that 103 left
        // playing.
        assertEquals(AudioService.PLAY, play.getStringExtra(AudioService.COMMAND));
        assertEquals(tone, play.getStringExtra(AudioService.URL));
    }

    private static NewsDetailStyle1Activity openAudio(String id) throws Exception {
        NewsDetailStyle1Activity a = news(id);
        DetailScreens.html(a);
        NewsDetailStyle1Activity.MyJavaScriptInterface page = (NewsDetailStyle1Activity.MyJavaScriptInterface)
                shadowOf(DetailScreens.webView(a)).getJavascriptInterface("news");
        page.openAudioUrl("0");
        page.getAudioPosition("10,300,300,60", "0");
        TestSupport.runFor(100);
        return a;
    }

    /** The first shown child of that type, such as the page's video player or audio bar. */
    static <T extends View> T shown(ViewGroup parent, Class<T> type) {
        // Only direct children are checked, and only those whose visibility is VISIBLE.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (type.isInstance(parent.getChildAt(i)) && parent.getChildAt(i).getVisibility() == View.VISIBLE) {
                return type.cast(parent.getChildAt(i));
            }
        }
        return null;
    }

    static VideoView findVideo(ViewGroup player) {
        // The player's first child is expected to be its VideoView, and any other first child
        // fails the cast.
        return (VideoView) player.getChildAt(0);
    }
}
