/*
 * Checks ConfigureUtils lookups under Robolectric. Slash paths read an exact map key before
 * descending into the JSON. Lookups fall back from a module map to the global config_map and then
 * to a default. URLs are built on the configured API host, and module data comes from the app's
 * configuration. Some assertions depend on config_map's contents as the app loads them, and one
 * test writes API_HOST into that static map without restoring it.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.util.ConfigureUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConfigureUtilsTest {
    @Test
    public void slashPathsTakeTheExactKeyThenDescendIntoJson() {
        Map<String, String> module = new HashMap<>();
        module.put("attrs", "{\"CompColumnBar\":{\"openColumn\":\"1\",\"columnHeight\":\"40.5\",\"blank\":\" \"}}");
        assertEquals("1", ConfigureUtils.getMultiValue(module, "attrs/CompColumnBar/openColumn", "x"));
        // Adding the full path as its own key shows that the exact key wins over the JSON under
        // attrs: the result is now 0, though the JSON says 1.
        module.put("attrs/CompColumnBar/openColumn", "0");
        assertEquals("0", ConfigureUtils.getMultiValue(module, "attrs/CompColumnBar/openColumn", "x"));
        // A value that is a single space counts as missing, so the default comes back.
        assertEquals("x", ConfigureUtils.getMultiValue(module, "attrs/CompColumnBar/blank", "x"));
        assertEquals("x", ConfigureUtils.getMultiValue(module, "attrs/Missing/openColumn", "x"));
        // A null map gives the default instead of throwing.
        assertEquals("x", ConfigureUtils.getMultiValue(null, "attrs/CompColumnBar/openColumn", "x"));
        // The stored "40.5" comes back as the int 40. A path that continues past a leaf value
        // gives the default 35.
        assertEquals(40, ConfigureUtils.getMultiNum(module, "attrs/CompColumnBar/columnHeight", 35));
        assertEquals(35, ConfigureUtils.getMultiNum(module, "attrs/CompColumnBar/openColumn/none", 35));
        // Colours come back as int values with their alpha, parsed from the string that config_map
        // holds.
        assertEquals(0xffd81e06, ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarBackground", "#ffffff"));
    }

    @Test
    public void byMainTriesTheModuleThenTheGlobalMapThenTheDefault() {
        Map<String, String> module = new HashMap<>();
        // An empty module map falls through to config_map's value. Once the module has the key,
        // its own value wins.
        assertEquals("#d81e06", ConfigureUtils.getMultiValueByMain(module, ConfigureUtils.config_map, "attrs/colorScheme", "attrs/colorScheme", "#000000"));
        module.put("attrs/colorScheme", "#123456");
        assertEquals("#123456", ConfigureUtils.getMultiValueByMain(module, ConfigureUtils.config_map, "attrs/colorScheme", "attrs/colorScheme", "#000000"));
        // Neither map has its path, so the default 7 comes back.
        assertEquals(7, ConfigureUtils.getMultiNumByMain(module, ConfigureUtils.config_map, "a/b", "c/d", 7));
    }

    @Test
    public void urlsLieOnTheConfiguredHostWithTheirQueryBegun() {
        // config_map is static, so this host setting stays in place after the test ends.
        ConfigureUtils.config_map.put(ConfigureUtils.API_HOST, "http://localhost:1/");
        Map<String, String> api = new HashMap<>();
        api.put("publish", "{\"detail_url\":\"detail\",\"column_url\":\"columns?a=1\"}");
        // A URL without a query gets "?" appended. One that already has a query is left unchanged,
        // and a missing path gives an empty string.
        assertEquals("http://localhost:1/detail?", ConfigureUtils.getUrl(api, "publish/detail_url"));
        assertEquals("http://localhost:1/columns?a=1", ConfigureUtils.getUrl(api, "publish/column_url"));
        assertEquals("", ConfigureUtils.getUrl(api, "publish/none"));
    }

    @Test
    public void modulesComeFromTheConfiguration() {
        assertEquals("My favourites", ConfigureUtils.getModuleData("usercenter").get("name"));
        assertTrue(ConfigureUtils.getModuleData("unknown").isEmpty());
        // usercenter is not a "more" module and news is, and a bundle whose sign is news gets no
        // fragment.
        assertFalse(ConfigureUtils.isMoreModule("usercenter"));
        assertTrue(ConfigureUtils.isMoreModule("news"));
        Bundle bundle = new Bundle();
        bundle.putString("sign", "news");
        assertNull(ConfigureUtils.getFragment(bundle));
    }
}
