/*
 * Builds in-app links and turns them into activity starts. join produces link strings, and goTo
 * parses one back. It copies the link's query into the intent and an optional bundle, then picks
 * the target class from the link's own class name or else from the module's ConfigureUtils
 * definition. start adds FLAG_ACTIVITY_NEW_TASK for a context that is not an activity and turns a
 * missing activity into a toast.
 */
package com.zenbefen.android.factory.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.MainActivity;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.Map;

/**
 * Links between the app's modules. A link is "sign/ClassName?key=value&...", the class name
 * optional; "mxuinner://" before it marks a link inside the app.
 */
public class Go2Util {
    public static final String INNER = "mxuinner://";

    public static String join(String sign, String className, Map<String, String> params) {
        StringBuilder link = new StringBuilder(sign);
        if (!TextUtils.isEmpty(className)) {
            link.append('/').append(className);
        }
        if (params != null) {
            // The first pair follows "?", the rest "&", in the map's iteration order. Only values
            // are encoded, so keys must already be link-safe. E.g. sign "comment", class
            // "CommentList", {id=5} gives comment/CommentList?id=5, and a null value gives "id=".
            char separator = '?';
            for (Map.Entry<String, String> param : params.entrySet()) {
                link.append(separator).append(param.getKey()).append('=')
                        .append(param.getValue() == null ? "" : Uri.encode(param.getValue()));
                separator = '&';
            }
        }
        return link.toString();
    }

    /**
     * Opens outlink when it is given (inside the app for mxuinner://, else in a browser), otherwise
     * link. The link's params go into the intent's extras and into bundle when one is given, which
     * travels as the extra Constants.EXTRA.
     */
    public static void goTo(Context context, String link, String outlink, String title, Bundle bundle) {
        if (!TextUtils.isEmpty(outlink)) {
            if (!outlink.startsWith(INNER)) {
                start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(outlink)));
                return;
            }
            link = outlink;
        }
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Uri uri = Uri.parse("link://" + link.replace(INNER, ""));
        String sign = uri.getHost();
        String className = TextUtils.isEmpty(uri.getPath()) ? "" : uri.getPath().substring(1);
        Intent intent = new Intent();
        intent.putExtra(Constants.SIGN, sign);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Constants.TITLE, title);
        }
        // Each decoded query value lands as a string extra and, when a bundle is given, in the
        // bundle too, before the bundle is attached below.
        for (String key : uri.getQueryParameterNames()) {
            intent.putExtra(key, uri.getQueryParameter(key));
            if (bundle != null) {
                bundle.putString(key, uri.getQueryParameter(key));
            }
        }
        if (bundle != null) {
            intent.putExtra(Constants.EXTRA, bundle);
        }
        // Resolution order: the link's class when its activity class exists, then the module's
        // configured detail activity, then MainActivity for a fragment module. Last comes an
        // activity named from the class or the sign, which start may fail to find.
        String detail = ConfigureUtils.getModuleValue(sign, "detail");
        if (!TextUtils.isEmpty(className) && classExists(activityName(className))) {
            intent.setClassName(context, activityName(className));
        } else if (!TextUtils.isEmpty(detail)) {
            intent.setClassName(context, activityName(detail));
        } else if (!TextUtils.isEmpty(ConfigureUtils.getModuleValue(sign, "fragment"))) {
            intent.setClass(context, MainActivity.class);
        } else {
            // A module this app does not hold: the intent names it, and a missing one is told.
            intent.setClassName(context, activityName(TextUtils.isEmpty(className) ? sign : className));
        }
        start(context, intent);
    }

    private static String activityName(String className) {
        // E.g. "Detail" gives GENERAL_PACKAGE_NAME + "DetailActivity".
        return Variable.GENERAL_PACKAGE_NAME + className + "Activity";
    }

    private static boolean classExists(String name) {
        try {
            // Class.forName also initialises the class when it is found.
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // This also covers an outside outlink that no installed app can view.
            CustomToast.showToast(context, context.getString(R.string.go2_not_found), 0);
        }
    }
}
