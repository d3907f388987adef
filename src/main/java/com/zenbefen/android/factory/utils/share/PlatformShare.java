/*
 * Hands an item to another installed app through an ACTION_SEND intent bound to that app's
 * package, and to its activity class when one is given. share first checks that the app is
 * installed. It then stores the picture in the media store if required, attaches its URI, adds
 * title and text unless onlyImage is set, and starts the activity. Subclasses only fix the
 * package, the class and whether the picture goes along.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.utils.IShare;
import com.zenbefen.android.factory.widget.CustomToast;

/**
 * Shares by an ACTION_SEND intent addressed to the platform's app (no platform SDK is used); the
 * picture goes along when withImage. A missing app is told in a toast.
 */
public class PlatformShare implements IShare {
    private final Activity activity;
    private final String packageName;
    private final String className;
    private final boolean withImage;

    protected PlatformShare(Activity activity, String packageName, String className, boolean withImage) {
        this.activity = activity;
        this.packageName = packageName;
        this.className = className;
        this.withImage = withImage;
    }

    @Override
    public void share(Bundle bundle, String text, boolean onlyImage) {
        if (!Util.getAppState(packageName, activity)) {
            CustomToast.showToast(activity, R.string.share_not_installed, 0);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(packageName).setType("text/plain");
        if (!TextUtils.isEmpty(className)) {
            intent.setClassName(packageName, className);
        }
        byte[] bitmap = bundle.getByteArray(Constants.SHARE_BITMAP);
        if (withImage && bitmap != null) {
            // The picture is stored in the shared media store under the item's title, so the
            // target app can read it by its content URI; a null result leaves a text-only intent.
            String image = MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                    BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length), bundle.getString(Constants.Share_TITLE), null);
            if (image != null) {
                intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(image));
            }
        }
        // With onlyImage set and no picture stored, the intent carries neither a stream nor any
        // text.
        if (!onlyImage) {
            intent.putExtra(Intent.EXTRA_SUBJECT, bundle.getString(Constants.Share_TITLE)).putExtra(Intent.EXTRA_TEXT, text);
        }
        // An installed app can still have no matching activity, which ends up here.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CustomToast.showToast(activity, R.string.share_not_installed, 0);
        }
    }
}
