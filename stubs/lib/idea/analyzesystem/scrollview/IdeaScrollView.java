/*
 * Reports each scroll change to the registered listeners: a header fade ratio of t / (viewPager
 * height - offset) capped at 1, the last section index whose distance is at most t (only when it
 * changes), every change, and reaching the top or bottom. setPosition scrolls to a stored
 * distance. onChangedFirstColor and onChangedSecondColor are never called.
 */
package idea.analyzesystem.scrollview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;

/** 替身：滑动楼层库的ScrollView，按滚动位置通知渐变比例、所在楼层与到顶到底 */
public class IdeaScrollView extends ScrollView {

    ViewPager viewPager;
    int offset, position;
    ArrayList<Integer> arrayDistance = new ArrayList<>();
    OnScrollChangedColorListener onScrollChangedColorListener;
    OnSelectedIndicateChangedListener onSelectedIndicateChangedListener;
    OnScrollChangeListener onScrollChangeListener;
    OnScrollTopOrBottom onScrollTopOrBottom;

    public IdeaScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager, int offset) {
        this.viewPager = viewPager;
        this.offset = offset;
    }

    public void setArrayDistance(ArrayList<Integer> arrayDistance) {
        this.arrayDistance = arrayDistance;
    }

    public void setPosition(int index) {
        scrollTo(0, arrayDistance.get(index));
    }

    public void setOnScrollChangedColorListener(OnScrollChangedColorListener listener) {
        onScrollChangedColorListener = listener;
    }

    public void setOnSelectedIndicateChangedListener(OnSelectedIndicateChangedListener listener) {
        onSelectedIndicateChangedListener = listener;
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        onScrollChangeListener = listener;
    }

    public void setOnScrollTopOrBottomListener(OnScrollTopOrBottom listener) {
        onScrollTopOrBottom = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedColorListener != null) {
            onScrollChangedColorListener.onChanged(Math.min(1f, (float) t / (viewPager.getHeight() - offset)));
        }
        int index = 0;
        for (int i = 0; i < arrayDistance.size(); i++) {
            if (t >= arrayDistance.get(i)) {
                index = i;
            }
        }
        if (index != position && onSelectedIndicateChangedListener != null) {
            position = index;
            onSelectedIndicateChangedListener.onSelectedChanged(index);
        }
        if (onScrollChangeListener != null) {
            onScrollChangeListener.onScrollChange();
        }
        boolean bottom = t + getHeight() >= getChildAt(0).getHeight();
        if (onScrollTopOrBottom != null && (t == 0 || bottom)) {
            onScrollTopOrBottom.onPosition(t == 0, bottom);
        }
    }

    public interface OnScrollChangedColorListener {
        void onChanged(float percentage);

        void onChangedFirstColor(float percentage);

        void onChangedSecondColor(float percentage);
    }

    public interface OnSelectedIndicateChangedListener {
        void onSelectedChanged(int index);
    }

    public interface OnScrollChangeListener {
        void onScrollChange();
    }

    public interface OnScrollTopOrBottom {
        void onPosition(boolean isScrollToTop, boolean isScrollToBottom);
    }
}
