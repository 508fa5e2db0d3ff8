/*
 * Reads one top-level member of a JSON object as a string; malformed input, null input and a
 * missing key all give "".
 */
package cn.cyrenia.mcd.vo.buy;

import org.json.JSONObject;

public class JsonParserBuy {

    public static String parseNodeResult(String json, String key) {
        try {
            return new JSONObject(json).optString(key);
        } catch (Exception e) {
            return "";
        }
    }
}
