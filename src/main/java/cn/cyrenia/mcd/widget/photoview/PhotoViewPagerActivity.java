/*
 * Full-screen gallery: the caller passes the picture URLs as a String array extra and the index to
 * open, and each URL becomes one RemoteImageView page inside a ViewPager.
 */
package cn.cyrenia.mcd.widget.photoview;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.adapter.ViewPagerFragmentAdapter;

/** 大图浏览 */
public class PhotoViewPagerActivity extends Activity {

    public static final String PARAM_PICURLS = "picUrls";
    public static final String PARAM_INITPOSITION = "initPosition";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<View> views = new ArrayList<>();
        // All downloads start at once, one thread per picture, before the pager is even attached.
        for (String url : getIntent().getStringArrayExtra(PARAM_PICURLS)) {
            RemoteImageView img = new RemoteImageView(this);
            img.setImageUrl(url);
            views.add(img);
        }
        ViewPager viewPager = new ViewPager(this);
        viewPager.setAdapter(new ViewPagerFragmentAdapter(views));
        // Without the extra, the gallery opens at the first picture.
        viewPager.setCurrentItem(getIntent().getIntExtra(PARAM_INITPOSITION, 0));
        setContentView(viewPager);
    }
}
