package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.FactoryApplication;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.db.FinalDb;

/**
 * Small helpers the whole app shares.
 */
public class Util {
    public static final String DB_NAME = "factory.db";
    private static FinalDb finalDb;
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

    /** The app's one database. */
    public static synchronized FinalDb getFinalDb() {
        if (finalDb == null) {
            finalDb = FinalDb.create(FactoryApplication.getAppContext(), DB_NAME);
        }
        return finalDb;
    }
}
