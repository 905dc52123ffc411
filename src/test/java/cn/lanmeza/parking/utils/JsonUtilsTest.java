/*
 * Tests JsonUtils under Robolectric so the Android org.json classes behave as on a device. It
 * covers pulling JSON out of surrounding text, empty results for input with no brackets, and map
 * conversion in which values become strings. It also covers converting maps and lists back to
 * JSON, with null stored as an empty string, and building, merging, iterating and emptiness
 * checks.
 */
package cn.lanmeza.parking.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    @Test
    public void j74_parsesJsonInsideSurroundingText() throws Exception {
        // The array is found inside surrounding text, and its two elements are the number 1 and an
        // object.
        assertEquals(2, JsonUtils.parseJsonArray("data: [1, {\"a\":2}] end").length());
        assertEquals("x", JsonUtils.parseJsonObject("reply={\"k\":\"x\"};").getString("k"));
    }

    @Test
    public void j74_textWithoutBracketsOrEmptyGivesEmptyResult() {
        // With no brackets an array comes back empty but an object comes back null, so callers
        // must handle the two differently.
        assertEquals(0, JsonUtils.parseJsonArray("no array here").length());
        assertEquals(0, JsonUtils.parseJsonArray("").length());
        assertNull(JsonUtils.parseJsonObject("no object here"));
        assertNull(JsonUtils.parseJsonObject(""));
        assertTrue(JsonUtils.parseJsonToMap("").isEmpty());
    }

    @Test
    public void j75_convertsBetweenJsonAndMaps() throws Exception {
        Map<String, Object> map = JsonUtils.parseJsonToMap("{\"n\":5,\"b\":true}");
        // Map values come back as strings, not as the original number or boolean.
        assertEquals("5", map.get("n"));
        assertEquals("true", map.get("b"));

        List<Map<String, Object>> list = JsonUtils.parseJsonArrToMapList("[{\"a\":1},7,{\"a\":2}]");
        // Expects one map from an array holding two objects and the number 7.
        assertEquals(1, list.size());

        Map<String, Object> in = new HashMap<>();
        in.put("n", 3);
        in.put("none", null);
        JSONObject json = JsonUtils.parseMapToJSONObject(in);
        // Map values are stored as strings, and a null value becomes an empty string.
        assertEquals("3", json.get("n"));
        assertEquals("", json.get("none"));
        assertEquals("3", JsonUtils.parseListToJSONArray(new ArrayList<>(Arrays.asList(in)))
                .getJSONObject(0).get("n"));
    }

    @Test
    public void j76_buildsMergesWalksAndTests() throws Exception {
        JSONObject source = new JSONObject();
        JsonUtils.put(source, "keep", 1);
        JsonUtils.put(source, "x_skip", 2);
        // A null key must not throw.
        JsonUtils.put(source, null, 3);
        JSONObject target = new JSONObject("{\"keep\":0}");
        // Keys matching "skip", such as x_skip, are not copied, and copied keys overwrite what the
        // target already holds.
        JsonUtils.mergeJsonObj(source, target, "skip");
        assertEquals(1, target.getInt("keep"));
        assertFalse(target.has("x_skip"));

        List<JSONObject> seen = new ArrayList<>();
        // Elements that are not objects reach the callback as null, along with their index.
        JsonUtils.iterateArray(new JSONArray("[{\"a\":1},\"text\"]"), (i, item) -> seen.add(item));
        assertEquals(1, seen.get(0).getInt("a"));
        assertNull(seen.get(1));

        assertTrue(JsonUtils.emptyJsonArray(new JSONArray()));
        assertTrue(JsonUtils.isEmpty(new JSONObject()));
        // A null array counts as empty.
        assertTrue(JsonUtils.isEmpty((JSONArray) null));
        assertFalse(JsonUtils.isEmpty(target));
    }
}
