/*
 * An ImageView that downloads and decodes a picture from a URL on its own background thread, then
 * sets the bitmap from the main thread.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class RemoteImageView extends ImageView {

    public RemoteImageView(Context context) {
        super(context);
    }

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(final String url) {
        // Each call starts a new thread and none is cancelled, so if the URL changes twice,
        // whichever download finishes last decides the picture shown.
        new Thread() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // post queues the bitmap onto the view's UI thread, because views may only be
                    // changed there. If decodeStream gives null, the image is cleared.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // 加载失败时保留原图
                }
            }
        }.start();
    }
}
