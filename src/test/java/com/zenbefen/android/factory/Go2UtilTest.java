/*
 * Checks how Go2Util turns a link into a started activity under Robolectric. A joined link opens a
 * detail activity, and its query values are split between plain extras and an extra bundle. An
 * inner outlink opens the named class, and a web outlink becomes a view intent. A second test
 * covers a module whose activity class the app does not declare. Each case goes through open,
 * which starts the link and then takes the next started activity from the shadow application.
 */
package com.zenbefen.android.factory;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Go2UtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The fourth argument is always empty here. The returned intent is null if goTo started no
     * activity.
     */
    private Intent open(String link, String outlink, Bundle bundle) {
        Go2Util.goTo(app, link, outlink, "", bundle);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void linksOpenTheHeldClassOrTheModulesDetailScreenWithTheirParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("id", "7");
        params.put("title", "a b&c");
        String link = Go2Util.join("news", "", params);
        // Values are percent-encoded, so the space becomes %20 and the ampersand %26, and title
        // stays one parameter when the link is parsed again.
        assertEquals("news?id=7&title=a%20b%26c", link);
        Bundle bundle = new Bundle();
        Intent news = open(link, "", bundle);
        assertEquals(app.getPackageName() + ".NewsDetailStyle1Activity", news.getComponent().getClassName());
        assertEquals("7", news.getStringExtra("id"));
        assertEquals("news", news.getStringExtra(Constants.SIGN));
        assertEquals("a b&c", news.getBundleExtra(Constants.EXTRA).getString("title"));

        // With an empty link, the outlink alone picks the target class. A null bundle leaves no
        // extra bundle on the intent.
        Intent favourites = open("", "mxuinner://usercenter/ModUserCenterDefaultFavorite", null);
        assertEquals(ModUserCenterDefaultFavoriteActivity.class.getName(), favourites.getComponent().getClassName());
        assertEquals(null, favourites.getBundleExtra(Constants.EXTRA));

        // When both are given, the http outlink wins over the news link and opens as a view
        // intent.
        Intent web = open("news?id=7", "https://example.org/a", null);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.org/a", web.getDataString());
    }

    @Test
    public void aModuleTheAppDoesNotHoldIsNamedAndItsAbsenceTold() {
        // The class name is built from the package and module names. Only the intent is read,
        // before activity checks are switched on.
        Intent vote = open(Go2Util.join("vote", "ModVoteStyle1Detail", null), "", null);
        assertEquals(app.getPackageName() + ".ModVoteStyle1DetailActivity", vote.getComponent().getClassName());
        // From here Robolectric rejects activities missing from the manifest. The toast shows that
        // goTo reports the comment module instead of failing.
        shadowOf(app).checkActivities(true);
        Go2Util.goTo(app, "comment", "", "", null);
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
