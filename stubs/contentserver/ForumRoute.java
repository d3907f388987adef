/*
 * Part of the content server stand-in: the forum of the data file's "forum".
 * "forum/sections?fid=" answers the sections that name that column ("column"), without fid those
 * that name none; "forum/posts?section_id=&page=&count=&search=&order=" the posts of that section
 * whose title holds the search word (any case), the most replies first with order=replies, else
 * newest first as kept, on that page (pages of count posts, from 1); an unknown section gets the
 * error answer.
 */
package contentserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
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
            JSONArray sections = new JSONArray();
            JSONArray all = forum.optJSONArray("sections");
            String fid = query.containsKey("fid") ? query.get("fid") : "";
            for (int i = 0; i < all.length(); i++) {
                if (all.optJSONObject(i).optString("column").equals(fid)) {
                    sections.put(all.optJSONObject(i));
                }
            }
            return sections.toString();
        }
        JSONArray all = forum.optJSONObject("posts").optJSONArray(String.valueOf(query.get("section_id")));
        if (all == null) {
            return null;
        }
        String search = query.containsKey("search") ? query.get("search").toLowerCase(Locale.ROOT) : "";
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            if (all.optJSONObject(i).optString("title").toLowerCase(Locale.ROOT).contains(search)) {
                found.add(all.optJSONObject(i));
            }
        }
        if ("replies".equals(query.get("order"))) {
            ContentServer.sortByMost(found, "replies");
        }
        int count = Math.max(1, number(query.get("count"), 10));
        int from = (Math.max(1, number(query.get("page"), 1)) - 1) * count;
        JSONArray page = new JSONArray();
        for (int i = from; i < found.size() && i < from + count; i++) {
            page.put(found.get(i));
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
