/*
 * Hands a URL to whichever installed app handles ACTION_VIEW for it, and throws
 * ActivityNotFoundException if none does.
 */
package cn.cyrenia.mcd.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class WebViewSchemaUtil {

    public static void jump2diffFunction(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
