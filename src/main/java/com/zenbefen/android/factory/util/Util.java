package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.FactoryApplication;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.db.FinalDb;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.List;

/**
 * Small helpers the whole app shares.
 */
public class Util {
    public static final String DB_NAME = "factory.db";
    private static FinalDb finalDb;
    private static Context dbContext;
    private static Handler handler;

    /** dp to px on this screen. */
    public static int toDip(int dp) {
        return dip2px(dp);
    }

    public static int dip2px(float dp) {
        return (int) (dp * Variable.DESITY + 0.5f);
    }

    public static TextView getNewTextView(Context context) {
        return new TextView(context);
    }

    /** Changes the visibility only when it differs, and ignores a missing view. */
    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /** A handler on the main thread. */
    public static Handler getHandler(Context context) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static String getString(int resId) {
        return FactoryApplication.getAppContext().getString(resId);
    }

    /** The application's one database. */
    public static synchronized FinalDb getFinalDb() {
        if (finalDb == null || dbContext != FactoryApplication.getAppContext()) {
            dbContext = FactoryApplication.getAppContext();
            finalDb = FinalDb.create(dbContext, DB_NAME);
        }
        return finalDb;
    }

    /** The cached answer of url, or null. */
    public static <T extends DBDetailBean> T find(FinalDb fdb, Class<T> clazz, String url) {
        List<T> list = fdb.findAllByWhere(clazz, "url=?", new String[]{url});
        return list.isEmpty() ? null : list.get(0);
    }

    /** Caches data as the answer of url, in place of any before. */
    public static <T extends DBDetailBean> void save(FinalDb fdb, Class<T> clazz, String data, String url) {
        try {
            T bean = clazz.getDeclaredConstructor().newInstance();
            bean.setData(data);
            bean.setUrl(url);
            fdb.deleteByWhere(clazz, "url=?", new String[]{url});
            fdb.save(bean);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) FactoryApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Writes what is left of in to out. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }

    /** The MD5 of text in lower-case hex. */
    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The picture's URL asking the image server for that size; "" for none. */
    public static String getImageUrlByWidthHeight(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url + (url.contains("?") ? "&" : "?") + "width=" + width + "&height=" + height;
    }

    /** Whether the app of that package is installed. */
    public static boolean getAppState(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(String.valueOf(packageName), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts the other app (its class, else its launcher) with params as the extra "params". */
    public static void openApp(Context context, String packageName, String className, String params) {
        Intent intent = TextUtils.isEmpty(className) ? context.getPackageManager().getLaunchIntentForPackage(packageName)
                : new Intent().setClassName(packageName, className);
        if (intent != null) {
            intent.putExtra("params", params);
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
