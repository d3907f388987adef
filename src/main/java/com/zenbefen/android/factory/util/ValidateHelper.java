package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.widget.CustomToast;

import org.json.JSONObject;

/**
 * Tells a server answer that carries data from an error answer ({"ErrorCode":..., "ErrorText":...}),
 * and says the error in a toast.
 */
public class ValidateHelper {
    public static boolean isValidData(Context context, String json) {
        String error = null;
        if (TextUtils.isEmpty(json)) {
            error = context.getString(R.string.error_connection);
        } else if (json.trim().startsWith("{")) {
            JSONObject obj = JsonUtil.object(json);
            if (obj == null) {
                error = context.getString(R.string.error_connection);
            } else if (obj.has("ErrorCode")) {
                error = obj.optString("ErrorText", obj.optString("ErrorCode"));
            }
        }
        if (error != null) {
            CustomToast.showToast(context, error, 0);
            return false;
        }
        return true;
    }

    /** As isValidData; an empty list is no data either. */
    public static boolean isHogeValidData(Context context, String json) {
        if (json != null && json.replaceAll("\\s", "").equals("[]")) {
            CustomToast.showToast(context, R.string.error_connection, 0);
            return false;
        }
        return isValidData(context, json);
    }
}
