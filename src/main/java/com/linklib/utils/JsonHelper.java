package com.linklib.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class JsonHelper {
    /**
     * The member as a string, or null when it is missing or JSON null.
     */
    public static String getAsString(JsonObject ob, String key) {
        JsonElement e = ob.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
