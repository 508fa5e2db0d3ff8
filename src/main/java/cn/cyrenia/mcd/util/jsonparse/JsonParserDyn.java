/*
 * Parses server JSON with Gson, either as a whole into one class or by pulling a single named
 * member out of a top-level object.
 */
package cn.cyrenia.mcd.util.jsonparse;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

public class JsonParserDyn {

    public static Object parseJson2Vo(String json, Class<?> cls) {
        // Delegates to JsonParserUtil, so a parse failure also comes back as null here.
        return JsonParserUtil.parseJson2Vo(json, cls);
    }

    // 取key下的数组，没有或解析失败返回null
    public static Object parseItem2Vo(String json, Type type, String key) {
        try {
            // The reply must be a JSON object; an array or malformed text throws and gives null.
            // Type can be a generic list type, so the member decodes straight into, for example,
            // an ArrayList of value objects.
            JsonElement item = JsonParser.parseString(json).getAsJsonObject().get(key);
            return item == null ? null : new Gson().fromJson(item, type);
        } catch (Exception e) {
            return null;
        }
    }
}
