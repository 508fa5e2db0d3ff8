/*
 * A ViewPager that only adds the XML-inflation constructor.
 */
package idea.analyzesystem.scrollview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** 替身：滑动楼层库的图片ViewPager */
public class IdeaViewPager extends ViewPager {

    public IdeaViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
