/*
 * A TextView that shows the heading of the recommended-products section.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** 推荐商品标题 */
public class LikeStyleWidget extends TextView {

    public LikeStyleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecommendTitle(String title) {
        setText(title);
    }
}
