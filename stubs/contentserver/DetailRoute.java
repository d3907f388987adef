/*
 * Content server stand-in: the detail of an article or video by id (the "articles" and "videos"
 * of stubs/content.json), or, as the related route, the items that the item's "related" ids name.
 */
package contentserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

class DetailRoute implements ContentServer.Route {
    private final JSONObject data;
    private final boolean related;

    DetailRoute(JSONObject data, boolean related) {
        this.data = data;
        this.related = related;
    }

    /** The article or video with that id, or null. */
    static JSONObject item(JSONObject data, String id) {
        for (String key : new String[]{"articles", "videos"}) {
            JSONArray items = data.optJSONArray(key);
            for (int i = 0; items != null && i < items.length(); i++) {
                if (items.optJSONObject(i).optString("id").equals(id)) {
                    return items.optJSONObject(i);
                }
            }
        }
        return null;
    }

    @Override
    public String answer(Map<String, String> query) throws Exception {
        JSONObject item = item(data, query.get("id"));
        if (item == null || !related) {
            return item == null ? null : item.toString();
        }
        JSONArray list = new JSONArray();
        JSONArray ids = item.optJSONArray("related");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject other = item(data, ids.optString(i));
            if (other != null) {
                list.put(new JSONObject().put("id", other.optString("id")).put("title", other.optString("title"))
                        .put("module_id", other.optString("module_id")).put("indexpic", other.optString("indexpic"))
                        .put("brief", other.optString("brief")).put("outlink", ""));
            }
        }
        return list.toString();
    }
}
