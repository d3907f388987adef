/*
 * Tests the video detail screen, opened through DetailScreens with a "vod?id=..." link, against
 * the content server started before each test. player and playing reach the player view inside
 * video_container and the URI its VideoView was given. Together they check what each test expects
 * to be playing. The tests cover showing the detail, playing and favouring,
 * download-then-local-play with the watched time kept, leaving during the advert, full screen and
 * back, autoplay of audio, and moving to the next list item on completion. Module attributes and
 * config_map entries set by one test are not reset here.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.lidroid.xutils.http.HttpHandler;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.videocache.util.DownloadDBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import contentserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {
    /**
     * Used to build the expected media URLs and to stop the server from answering.
     */
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        // startServer reuses one server across tests and clears its stopped flag, so a test that
        // stops it does not break the next one.
        server = TestSupport.startServer();
    }

    /**
     * Relies on the player being the first child of video_container; any other layout makes the
     * cast fail.
     */
    private static VideoPlayerBase player(VideoDetailStyle1Activity a) {
        return (VideoPlayerBase) ((ViewGroup) a.findViewById(R.id.video_container)).getChildAt(0);
    }

    /**
     * The VideoView is the player's first child; the shadow reports the URI last set on it, or
     * null when none was set, which leavingDuringTheAdvertCancelsIt relies on.
     */
    private static String playing(VideoDetailStyle1Activity a) {
        return shadowOf((VideoView) player(a).getChildAt(0)).getVideoURIString();
    }

    @Test
    public void opensVideoPlaysItAndFavoursIt() throws Exception {
        VideoDetailStyle1Activity v = DetailScreens.<VideoDetailStyle1Activity>open("vod?id=201", null).get();
        String html = DetailScreens.html(v);
        // The loaded page must carry both the item's title and a phrase of its text.
        assertTrue(html.contains("Harbour at dawn") && html.contains("old lighthouse"));
        DetailScreens.opensAnApp(v);
        ViewGroup.LayoutParams header = v.findViewById(R.id.video_layout).getLayoutParams();
        assertEquals(Variable.WIDTH, header.width);
        // The header is three quarters as tall as it is wide; for example WIDTH 480 gives 360, and
        // the int cast truncates any fraction.
        assertEquals((int) (Variable.WIDTH * 0.75f), header.height);
        assertTrue(v.findViewById(R.id.video_layout).isShown() && v.findViewById(R.id.video_img).isShown());
        // The comment count only appears after the looper has run, so it is polled until it reads
        // "2".
        TestSupport.runUntil(() -> DetailScreens.shows(v.findViewById(R.id.comment_num), "2"));

        // Play hides the cover at once, but the stream URI is set only after 1200 ms of looper
        // time, the span the advert takes.
        v.findViewById(R.id.video_play_img).performClick();
        assertFalse(v.findViewById(R.id.video_img).isShown());
        TestSupport.runFor(1200);
        assertEquals(server.getBase() + "media/clip.m3u8", playing(v));

        // The first click adds the item, and a fresh screen for the same id sees it as favoured,
        // so its click removes it again with a toast.
        v.findViewById(R.id.bottom_favor).performClick();
        assertEquals("Harbour at dawn", FavoriteUtil.getFavorListByModule(Util.getFinalDb(), "vod").get(0).getTitle());
        VideoDetailStyle1Activity again = DetailScreens.<VideoDetailStyle1Activity>open("vod?id=201", null).get();
        DetailScreens.html(again);
        again.findViewById(R.id.bottom_favor).performClick();
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        assertTrue(FavoriteUtil.getFavorListByModule(Util.getFinalDb(), "vod").isEmpty());
    }

    @Test
    public void downloadAndRotationBeforeTheDetailLoads() throws Exception {
        // Turns on the video cache, which enables the download button.
        ConfigureUtils.config_map.put("attrs/newsDetailVideoCache", "1");
        // With the server refusing, the detail request fails and the failure layout is shown.
        server.setStopped(true);
        VideoDetailStyle1Activity v = DetailScreens.<VideoDetailStyle1Activity>open("vod?id=201", null).get();
        TestSupport.runUntil(() -> v.findViewById(R.id.loading_failure_layout).isShown());
        // Download and a configuration change before any detail has loaded must leave the screen
        // on its failure layout rather than fail.
        v.findViewById(R.id.video_download).performClick();
        v.onConfigurationChanged(v.getResources().getConfiguration());
        assertTrue(v.findViewById(R.id.loading_failure_layout).isShown());
    }

    @Test
    public void autoPlaysAudioVideoWithItsCover() throws Exception {
        // Item 202's media is an mp3, and autoplay starts it with no click on play.
        DetailScreens.setModuleAttr("vod", "newsVodAutoPlay", "1");
        VideoDetailStyle1Activity w = DetailScreens.<VideoDetailStyle1Activity>open("vod?id=202", null).get();
        DetailScreens.html(w);
        TestSupport.runUntil(() -> (server.getBase() + "media/tone.mp3").equals(playing(w)));
        // For audio, the cover image over the video view stays shown while playing.
        assertTrue(player(w).getImageOnVideoView().isShown());
    }

    @Test
    public void downloadsThenPlaysTheLocalCopy() throws Exception {
        ConfigureUtils.config_map.put("attrs/newsDetailVideoCache", "1");
        ActivityController<VideoDetailStyle1Activity> controller = DetailScreens.open("vod?id=201", null);
        VideoDetailStyle1Activity v = controller.get();
        DetailScreens.html(v);
        View download = v.findViewById(R.id.video_download);
        assertTrue(download.isShown());
        download.performClick();
        String clip = server.getBase() + "media/clip.m3u8";
        // getByUrl is called twice because the download row may not exist yet; the wait ends only
        // once its state maps to SUCCESS.
        TestSupport.runUntil(() -> DownloadDBHelper.getByUrl(clip) != null
                && HttpHandler.State.valueOf(DownloadDBHelper.getByUrl(clip).getState_int()) == HttpHandler.State.SUCCESS);
        TestSupport.runUntil(() -> DetailScreens.shows(download, "Downloaded"));
        v.findViewById(R.id.video_play_img).performClick();
        TestSupport.runFor(1200);
        // After the download the player is given a local URL built from the row's save path, not
        // the server's clip.
        assertEquals("http://localhost:12345" + DownloadDBHelper.getByUrl(clip).getFileSavePath() + "m3u8File.m3u8", playing(v));
        VideoView video = (VideoView) player(v).getChildAt(0);
        // Seeking to 2000 and pausing stores 2000 ms as the row's watched time; the delta of 0
        // demands an exact match.
        video.seekTo(2000);
        FavoritesScreenTest.findText(player(v), "Pause").performClick();
        assertEquals(2000, DownloadDBHelper.getByUrl(clip).getWatched_time(), 0);
        FavoritesScreenTest.findText(player(v), "Play").performClick();
        video.seekTo(3000);
        // Destroying the screen stores the last position, 3000, even without a pause.
        controller.pause().stop().destroy();
        assertEquals(3000, DownloadDBHelper.getByUrl(clip).getWatched_time(), 0);

        controller = DetailScreens.open("vod?id=201", null);
        VideoDetailStyle1Activity again = controller.get();
        DetailScreens.html(again);
        again.findViewById(R.id.video_play_img).performClick();
        TestSupport.runFor(1200);
        // A new screen for the same item resumes the local copy at the stored 3000 ms.
        assertEquals(3000, player(again).getCurrentPosition());
        controller.pause().stop().destroy();
    }

    @Test
    public void leavingDuringTheAdvertCancelsIt() throws Exception {
        ActivityController<VideoDetailStyle1Activity> controller = DetailScreens.open("vod?id=201", null);
        VideoDetailStyle1Activity v = controller.get();
        DetailScreens.html(v);
        v.findViewById(R.id.video_play_img).performClick();
        // The screen is destroyed before the advert's delay ends; after 1500 more ms the VideoView
        // still has no URI.
        controller.pause().stop().destroy();
        TestSupport.runFor(1500);
        assertEquals(null, playing(v));
    }

    @Test
    public void fullScreenAndBack() throws Exception {
        ActivityController<VideoDetailStyle1Activity> controller = DetailScreens.open("vod?id=201", null);
        VideoDetailStyle1Activity v = controller.get();
        DetailScreens.html(v);
        // fullScreen only requests landscape. Robolectric does not rotate by itself, so the
        // qualifiers are switched and the configuration change is delivered by hand.
        v.fullScreen();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, v.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(v.getResources().getConfiguration()));
        // In landscape the header takes Variable.HEIGHT as its width, and the bottom bar and web
        // view are hidden.
        assertEquals(Variable.HEIGHT, v.findViewById(R.id.video_layout).getLayoutParams().width);
        assertFalse(v.findViewById(R.id.detail_bottom_layout6).isShown() || v.findViewById(R.id.webView).isShown());
        assertTrue(player(v).isFull());

        // The first back press only leaves full screen and asks for portrait; the second one
        // finishes the screen.
        v.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, v.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(new Configuration(v.getResources().getConfiguration()));
        assertEquals((int) (Variable.WIDTH * 0.75f), v.findViewById(R.id.video_layout).getLayoutParams().height);
        assertTrue(v.findViewById(R.id.detail_bottom_layout6).isShown() && !player(v).isFull());
        v.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(v.isFinishing());
    }

    @Test
    public void completionMovesOnInTheList() throws Exception {
        // With vodPlayAutoNext set, completion opens the next entry of the "list" extra.
        DetailScreens.setModuleAttr("vod", "vodPlayAutoNext", "1");
        ArrayList<NewsBean> list = new ArrayList<>();
        list.add(new NewsBean("201", "V", "vod", null));
        list.add(new NewsBean("202", "W", "vod", null));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", list);
        VideoDetailStyle1Activity v = DetailScreens.<VideoDetailStyle1Activity>open("vod?id=201", bundle).get();
        DetailScreens.html(v);
        // Calls the VideoView's completion listener directly to stand for the end of playback; it
        // is passed a null player.
        shadowOf((VideoView) player(v).getChildAt(0)).getOnCompletionListener().onCompletion(null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoDetailStyle1Activity.class.getName(), next.getComponent().getClassName());
        // The next screen is the same activity class, with the second bean's id, "202".
        assertEquals("202", next.getStringExtra("id"));
    }
}
