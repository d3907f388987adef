/*
 * Content server stand-in: the comments on an item (content_id) from the "comments" of
 * stubs/content.json: the list ({"total": n, "data": the first "count"}), or, as the hot route,
 * the three most liked.
 */
package contentserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class CommentRoute implements ContentServer.Route {
    private final JSONObject data;
    private final boolean hot;

    CommentRoute(JSONObject data, boolean hot) {
        this.data = data;
        this.hot = hot;
    }

    @Override
    public String answer(Map<String, String> query) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = data.optJSONArray("comments");
        for (int i = 0; all != null && i < all.length(); i++) {
            if (all.optJSONObject(i).optString("content_id").equals(query.get("content_id"))) {
                found.add(all.optJSONObject(i));
            }
        }
        if (hot) {
            ContentServer.sortByMost(found, "likes");
            return new JSONArray(found.subList(0, Math.min(3, found.size()))).toString();
        }
        int count = query.containsKey("count") ? Integer.parseInt(query.get("count")) : 20;
        return new JSONObject().put("total", found.size())
                .put("data", new JSONArray(found.subList(0, Math.min(count, found.size())))).toString();
    }
}
