/*
 * Converts density-independent sizes to pixels and sizes a ListView to the full height of all its
 * rows, for lists placed inside a scrolling parent where the list would otherwise not show every
 * row.
 */
package cn.cyrenia.mcd.util;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PublicUtil {

    public static int dip2px(float dp) {
        // Uses the system display density and rounds half up. For example, 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28 pixels.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    // 嵌在ScrollView中的ListView按全部条目定高
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // With no adapter set, the height is left as it was.
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) measures each row with unspecified constraints, so each row reports
            // its natural height and not one limited by the list's current bounds.
            item.measure(0, 0);
            // A divider height is added for every row, the last one included. Three rows of 100 px
            // with a 1 px divider give 303.
            height += item.getMeasuredHeight() + listView.getDividerHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height;
        listView.setLayoutParams(params);
    }
}
