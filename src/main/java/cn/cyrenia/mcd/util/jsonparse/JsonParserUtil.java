/*
 * Decodes a whole JSON string into the given class with Gson, turning any parse exception into
 * null.
 */
package cn.cyrenia.mcd.util.jsonparse;

import com.google.gson.Gson;

public class JsonParserUtil {

    // 解析失败返回null
    public static Object parseJson2Vo(String json, Class<?> cls) {
        try {
            return new Gson().fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
