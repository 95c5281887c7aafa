/*
 * Provides JSON readers that fall back to a default, an empty-string check, and a test of a
 * response's "code" field.
 */
package com.yl.qinqinaiqingthemeapp.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil {
    public static double optDouble(String name, JSONObject json, double defaultValue) throws JSONException {
        // isNull is true both for an absent key and for JSON null, so both give the default; a
        // present value of the wrong type still throws JSONException.
        if (json.isNull(name)) {
            return defaultValue;
        } else {
            return json.getDouble(name);
        }
    }

    public static int optInt(String name, JSONObject json, int defaultValue) throws JSONException {
        if (json.isNull(name)) {
            return defaultValue;
        } else {
            return json.getInt(name);
        }
    }

    public static String optString(String name, JSONObject json, String defaultValue) throws JSONException {
        if (json.isNull(name)) {
            return defaultValue;
        } else {
            return json.getString(name);
        }
    }

    public static boolean optBoolean(String name, JSONObject json, boolean defaultValue) throws JSONException {
        if (json.isNull(name)) {
            return defaultValue;
        } else {
            return json.getBoolean(name);
        }
    }

    /**
     * Only null and "" count as empty; a string of spaces does not.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.equals("");
    }

    public static boolean isSuccessCode(JSONObject json) {
        boolean b = false;
        try {
            // True only when "code" reads as the string "200"; getString coerces a numeric 200,
            // and a missing code or a parse error gives false.
            if (json != null && (!json.isNull("code"))) {
                String code = json.getString("code");
                if ("200".equals(code)) {
                    b = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }
}
