/*
 * Part of the content server stand-in: the forum of the data file's "forum". "forum/sections"
 * answers its sections; "forum/posts?section_id=&page=&count=" the posts of that section on that
 * page (pages of count posts, from 1), newest first as kept; an unknown section gets the error
 * answer.
 */
package contentserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

class ForumRoute implements ContentServer.Route {
    private final JSONObject forum;
    private final boolean posts;

    /** posts: answer a section's posts, else the sections. */
    ForumRoute(JSONObject data, boolean posts) {
        forum = data.optJSONObject("forum");
        this.posts = posts;
    }

    @Override
    public String answer(Map<String, String> query) {
        if (!posts) {
            return forum.optJSONArray("sections").toString();
        }
        JSONArray all = forum.optJSONObject("posts").optJSONArray(String.valueOf(query.get("section_id")));
        if (all == null) {
            return null;
        }
        int count = Math.max(1, number(query.get("count"), 10));
        int from = (Math.max(1, number(query.get("page"), 1)) - 1) * count;
        JSONArray page = new JSONArray();
        for (int i = from; i < all.length() && i < from + count; i++) {
            page.put(all.opt(i));
        }
        return page.toString();
    }

    private static int number(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
