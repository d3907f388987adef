package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;

import org.json.JSONObject;

import contentserver.ContentServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the detail screens as the app does (a Go2Util link) with their page loads reported, and
 * reads what they show.
 */
class DetailScreens {
    /** Opens the screen of the link, as the lists and the favourites screen do. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> open(String link, Bundle bundle) throws Exception {
        Go2Util.goTo(RuntimeEnvironment.getApplication(), link, "", "", bundle);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<T> controller = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        shadowOf(webView(controller.get())).performSuccessfulPageLoadClientCallbacks();
        return controller;
    }

    static WebView webView(Activity activity) {
        return activity.findViewById(R.id.webView);
    }

    /** The page's HTML once it is loaded. */
    static String html(Activity activity) throws Exception {
        TestSupport.runUntil(() -> shadowOf(webView(activity)).getLastLoadDataWithBaseURL() != null);
        return shadowOf(webView(activity)).getLastLoadDataWithBaseURL().data;
    }

    /** Sets an attr of a module's definition, as the configuration would hold it. */
    static void setModuleAttr(String sign, String key, String value) throws Exception {
        java.lang.reflect.Field field = ConfigureUtils.class.getDeclaredField("modules");
        field.setAccessible(true);
        JSONObject data = ((JSONObject) field.get(null)).getJSONObject(sign).getJSONObject("module_data");
        data.put("attrs", data.optJSONObject("attrs") == null ? new JSONObject() : data.getJSONObject("attrs"));
        data.getJSONObject("attrs").put(key, value);
    }

    /** Whether a shown view of the screen has that text. */
    static boolean shows(android.view.View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The page's open-app call: exposed to the page, answered at once, and the app opened, or a toast if it is not installed. */
    static void opensAnApp(Activity activity) throws Exception {
        Object page = shadowOf(webView(activity)).getJavascriptInterface("news");
        java.lang.reflect.Method openApp = page.getClass().getMethod("openApp", String.class, String.class, String.class);
        org.junit.Assert.assertTrue(openApp.isAnnotationPresent(android.webkit.JavascriptInterface.class));
        org.junit.Assert.assertEquals(true, openApp.invoke(page, activity.getPackageName(), MainActivity.class.getName(), "p=1"));
        TestSupport.runFor(100);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        org.junit.Assert.assertEquals("p=1", opened.getStringExtra("params"));
        org.junit.Assert.assertEquals(false, openApp.invoke(page, "no.such.app", "", ""));
        TestSupport.runFor(100);
        org.junit.Assert.assertEquals(activity.getString(R.string.news_detail_open_fail), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
