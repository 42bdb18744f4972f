/*
 * Turns log arguments into text: strings pass through unchanged, other objects become Gson JSON
 * re-indented by two spaces, with each argument on its own indented line.
 */
package com.prilerel.log;

import com.prilerel.utils.GsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonLogFormatter {

    private static String toLogString(Object obj) {
        if (obj instanceof String) {
            return obj.toString();
        } else {
            return formatJson(GsonUtils.getInstance().toJson(obj));
        }
    }

    /**
     * Returns the text as it is when it starts with neither brace nor bracket (a number or a
     * boolean), or fails to parse.
     */
    private static String formatJson(String json) {
        String result = json;
        try {
            json = json.trim();
            // Trimmed text can start with only one of the two characters, so at most one branch
            // runs.
            if (json.startsWith("{")) {
                JSONObject object = new JSONObject(json);
                result = object.toString(2);
            }
            if (json.startsWith("[")) {
                JSONArray array = new JSONArray(json);
                result = array.toString(2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String formatArgs(Object... args) {
        // With no arguments, a fixed notice is returned instead of an empty string.
        if (args.length < 1) return "it has not parmas!!!";
        StringBuilder builder = new StringBuilder();
        for (Object obj : args) {
            // For example, formatArgs("a", 5) yields "  a\n  5\n", because Gson's "5" starts with
            // neither brace nor bracket and is kept as it is.
            builder.append("  ").append(toLogString(obj)).append("\n");
        }
        return builder.toString();
    }

}
