/*
 * Stores the screen width in pixels once the process starts, so the size helpers in FunctionPublic
 * can scale design values before any activity draws. It also holds the theme color that screens
 * use for their top bars.
 */
package cn.cyrenia.ckj11175623;

import android.app.Application;

public class HQCHApplication extends Application {

    // 主题色，不带#的十六进制
    public static String PERSIONCENTER_TOP_COLOR = "FF3399CC";

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs before any activity is created, so YYGYContants.screenWidth is set by the time
        // getConvertValue reads it; until then it stays 0 and every converted size would be 0.
        YYGYContants.screenWidth = getResources().getDisplayMetrics().widthPixels;
    }
}
