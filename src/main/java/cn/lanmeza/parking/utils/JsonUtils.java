/*
 * Static helpers that turn text into org.json objects and arrays, convert between JSON and maps or
 * lists of maps whose values are strings, merge objects and test for emptiness. The overloads that
 * take a String first cut the text down to its outermost brackets or braces, then hand the result
 * to the overloads that take a JSONObject or JSONArray. Most failures are printed and swallowed,
 * so callers get an empty container, null or a partial result instead of an exception.
 */
package cn.lanmeza.parking.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static JSONArray parseJsonArray(String s) {
        JSONArray arr = new JSONArray();
        if (!TextUtils.isEmpty(s)) {
            try {
                // Keeps the text from the first "[" to the last "]" inclusive, so "data=[1,2];"
                // becomes "[1,2]". If either bracket is missing, substring throws, and the caller
                // gets the empty array created above.
                s = s.substring(s.indexOf("["), s.lastIndexOf("]") + 1);
                arr = new JSONArray(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return arr;
    }

    public static JSONObject parseJsonObject(String s) {

        if (!TextUtils.isEmpty(s)) {
            try {
                // Trims to the outermost braces, so "cb({\"a\":1})" becomes "{\"a\":1}". Missing
                // braces or invalid JSON fall through to return null.
                s = s.substring(s.indexOf("{"), s.lastIndexOf("}") + 1);
                return new JSONObject(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static boolean emptyJsonArray(JSONArray array) {
        // A null array and an array with no elements both count as empty.
        return array == null || array.length() < 1;
    }

    public static void put(JSONObject json, String keyName, Object value) {
        try {
            // A null key is skipped without a call. A null json throws NullPointerException, which
            // the catch swallows.
            if (keyName != null)
                json.put(keyName, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static Map<String, Object> parseJsonToMap(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        if (json != null) {
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String name = iterator.next();
                // optString stores every value as its string form, so numbers and nested objects
                // end up as Strings in the map.
                map.put(name, json.optString(name));
            }
        }
        return map;
    }

    public static Map<String, Object> parseJsonToMap(String s) {
        Map<String, Object> map = null;
        try {
            // Unparsable text makes parseJsonObject return null, and the JSONObject overload turns
            // that into an empty map.
            map = parseJsonToMap(parseJsonObject(s));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public static List<Map<String, Object>> parseJsonArrToMapList(JSONArray jsonArray) {
        List<Map<String, Object>> list = new ArrayList<>();
        try {
            // jsonArray must not be null. An element that is not an object makes getJSONObject
            // throw, which ends the loop and leaves the maps already built in the list.
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(parseJsonToMap(jsonArray.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List<Map<String, Object>> parseJsonArrToMapList(String s) {
        List<Map<String, Object>> list = null;
        try {
            list = parseJsonArrToMapList(parseJsonArray(s));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static JSONObject parseMapToJSONObject(Map<String, Object> map) {
        JSONObject json = new JSONObject();
        for (String key : map.keySet()) {
            try {
                // A null value becomes "" and any other value its toString(), so the JSON holds
                // only strings. map must not be null.
                json.put(key, map.get(key) != null ? map.get(key).toString() : "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    public static interface ArrayIterator {
        public void iterate(int index, JSONObject item);
    }

    public static void iterateArray(JSONArray jsonArray, ArrayIterator iterator) {
        for (int i = 0; i < jsonArray.length(); i++) {
            // optJSONObject yields null for an element that is not an object, so the callback can
            // receive a null item along with its index.
            iterator.iterate(i, jsonArray.optJSONObject(i));
        }
    }

    public static JSONObject mergeJsonObj(JSONObject source, JSONObject target, String beginStr) {
        try {
            Iterator<String> iterator = source.keys();
            while (iterator.hasNext()) {
                String name = iterator.next();
                // Skips any key that contains beginStr anywhere, not only as a prefix. With
                // beginStr "_", the key "a_b" is dropped. A null or empty beginStr copies every
                // key, and existing keys in target are overwritten.
                if (!TextUtils.isEmpty(beginStr) && name.contains(beginStr)) {
                    continue;
                }
                target.put(name, source.get(name));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return target;
    }

    public static JSONArray parseListToJSONArray(List<Map<String, Object>> dataList) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < dataList.size(); i++) {
            array.put(parseMapToJSONObject(dataList.get(i)));
        }
        return array;
    }

    public static boolean isEmpty(JSONObject json) {
        if (json == null) return true;
        if (json.length() == 0) return true;
        return false;
    }

    public static boolean isEmpty(JSONArray arr) {
        if (arr == null) return true;
        if (arr.length() == 0) return true;
        return false;
    }

}
