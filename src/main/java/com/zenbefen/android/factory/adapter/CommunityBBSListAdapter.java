/*
 * Fills a reused community_bbs_list_item row for each post; every item must be a JSONObject, as
 * the cast in getView requires.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.modcommunitystyle1.R;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * The posts of a forum section, each a JSON object of the server's answer: title, author, time
 * (epoch seconds) and, when showReplies, the number of replies.
 */
public class CommunityBBSListAdapter extends DataListAdapter {
    private final Context mContext;
    private final boolean showReplies;

    public CommunityBBSListAdapter(Context context, String sign, Map<String, String> module_data, boolean showReplies) {
        this.mContext = context;
        this.showReplies = showReplies;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is given, and every field is then
        // rewritten, so no value from an earlier post survives.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.community_bbs_list_item, parent, false);
        }
        // A missing field reads as empty text or 0, so a missing time shows the epoch start in
        // local time; seconds are multiplied by 1000 for Date, so 1500000000 becomes 1500000000000
        // ms.
        JSONObject post = (JSONObject) getItem(position);
        ((TextView) convertView.findViewById(R.id.bbs_title)).setText(post.optString("title"));
        ((TextView) convertView.findViewById(R.id.bbs_author)).setText(post.optString("author"));
        ((TextView) convertView.findViewById(R.id.bbs_time)).setText(new SimpleDateFormat("yyyy-MM-dd HH:mm",
                Locale.getDefault()).format(new Date(post.optLong("time") * 1000)));
        TextView replies = convertView.findViewById(R.id.bbs_replies);
        // The reply count is set even when it is hidden, so a recycled row never keeps another
        // post's count.
        replies.setText(mContext.getString(R.string.bbs_replies, post.optInt("replies")));
        replies.setVisibility(showReplies ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
