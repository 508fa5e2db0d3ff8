/*
 * Shows a loading message in place, starting hidden until show is called with a string resource
 * id.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** 加载提示，show之前隐藏 */
public class LoadDataProgress extends TextView {

    public LoadDataProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hidden from construction, so a layout that includes it shows nothing until show runs.
        setVisibility(GONE);
    }

    public void show(int resId) {
        setText(resId);
        setVisibility(VISIBLE);
    }

    public void hidden() {
        setVisibility(GONE);
    }
}
