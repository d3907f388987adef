/*
 * Content server stand-in: a treasure's answer by id, from the "treasure" of stubs/content.json.
 */
package contentserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

class TreasureRoute implements ContentServer.Route {
    private final JSONObject data;

    TreasureRoute(JSONObject data) {
        this.data = data;
    }

    @Override
    public String answer(Map<String, String> query) {
        JSONArray all = data.optJSONArray("treasure");
        for (int i = 0; all != null && i < all.length(); i++) {
            if (all.optJSONObject(i).optString("id").equals(query.get("id"))) {
                return all.optJSONObject(i).toString();
            }
        }
        return null;
    }
}
