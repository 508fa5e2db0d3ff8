/*
 * Base class for the page tests: before each test it starts a fresh ShopServer with an empty cart
 * on a free port and points SERVER_URL at it, then stops it afterwards.
 */
package cn.cyrenia.vertify.activity.take_away;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;

import shopserver.ShopServer;

/** 每个测试起一个空购物车的替身服务器 */
public abstract class PageTest {

    ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = RunDetail.startServer();
    }

    @After
    public void stopServer() {
        server.http.stop(0);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static void click(View view) throws Exception {
        view.performClick();
        // Settling after the click lets any request the click started finish before the test
        // asserts.
        RunDetail.settle();
    }
}
