/*
 * Part of the content server stand-in: answers "columns?sign=..." with the columns of that module
 * from the data file's "columns" (id, name, link, haveSecondColumn); an unknown module gets the
 * error answer.
 */
package contentserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

class ColumnsRoute implements ContentServer.Route {
    private final JSONObject columns;

    ColumnsRoute(JSONObject data) {
        columns = data.optJSONObject("columns");
    }

    @Override
    public String answer(Map<String, String> query) {
        JSONArray list = columns.optJSONArray(String.valueOf(query.get("sign")));
        return list == null ? null : list.toString();
    }
}
