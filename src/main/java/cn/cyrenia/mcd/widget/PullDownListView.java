/*
 * A ListView that always gets a "load more" footer row and drops it once the loaded count reaches
 * the total.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.TextView;

public class PullDownListView extends ListView {

    TextView footer;

    public PullDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setText("加载更多");
        addFooterView(footer);
    }

    // 全部加载完后去掉"加载更多"
    public void onFootNodata(int total, int loaded) {
        // For example, total 25 and loaded 20 keep the footer, while 25 or more remove it. Nothing
        // in this class adds the footer back afterwards.
        if (loaded >= total) {
            removeFooterView(footer);
        }
    }
}
