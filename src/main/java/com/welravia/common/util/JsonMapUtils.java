package com.welravia.common.util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Turns a JSON object into a map of its top-level keys.
 */
public class JsonMapUtils {

    public static HashMap<String, Object> toMap(JSONObject json) {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.opt(key));
        }
        return map;
    }
}
