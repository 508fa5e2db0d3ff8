/*
 * Static helpers that turn hex color strings without a leading '#' into Android colors, scale
 * sizes from a 375-wide design to the real screen width, and parse integers leniently.
 */
package cn.cyrenia.mcd.util;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.cyrenia.ckj11175623.YYGYContants;

public class FunctionPublic {

    public static int convertColor(String color) {
        // The '#' is added here, so callers pass bare hex, such as "FF3399CC" becoming #FF3399CC.
        // Text that Color.parseColor rejects throws IllegalArgumentException to the caller.
        return Color.parseColor("#" + color);
    }

    public static void setBackgroundColor(String color, View view) {
        view.setBackgroundColor(convertColor(color));
    }

    public static void setTextColor(TextView view, String color) {
        view.setTextColor(convertColor(color));
    }

    // 按375宽的设计稿换算
    public static int getConvertValue(int value) {
        // Multiplying before dividing keeps precision in integer math. For example, 20 on a
        // 1080-pixel screen gives 21600 / 375 = 57.6, which truncates to 57.
        return value * YYGYContants.screenWidth / 375;
    }

    public static int str2int(String str) {
        try {
            // Null, blank, decimal such as "1.5" and out-of-range text all come back as 0, so
            // callers treat unparsable counts as zero.
            return Integer.parseInt(str);
        } catch (Exception e) {
            return 0;
        }
    }
}
