/*
 * Holds app-wide shared values (screen width, currency sign, server base address) and the check
 * that decides whether a server JSON reply reports success.
 */
package cn.cyrenia.ckj11175623;

import org.json.JSONObject;

public class YYGYContants {

    /**
     * Written only by HQCHApplication.onCreate and read by FunctionPublic.getConvertValue as the
     * real width that design sizes scale to.
     */
    public static int screenWidth;
    public static String moneyFlag = "¥";
    // 服务器地址，启动器与测试指向本机的替身服务器
    public static String SERVER_URL = "http://localhost:8686/";

    // 返回的JSON对象中result为"1"时成功
    public static boolean checkResult(String result) {
        try {
            // optString turns a numeric 1 into "1" as well, so both {"result":"1"} and
            // {"result":1} pass; a missing key gives "" and non-JSON text throws, and both of
            // those yield false.
            return "1".equals(new JSONObject(result).optString("result"));
        } catch (Exception e) {
            return false;
        }
    }
}
