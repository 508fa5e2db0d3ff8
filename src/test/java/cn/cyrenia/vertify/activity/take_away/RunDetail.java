/*
 * Helpers shared by the page tests, plus a runnable test that prints a page's visible text.
 * startServer has to run before open, because it sets the static SERVER_URL to the new server's
 * port. open grants the permission and builds the activity through setup. settle then polls until
 * no WebServiceRequest thread is alive and the main looper is idle, so the page's replies have
 * been applied before callers read views.
 */
package cn.cyrenia.vertify.activity.take_away;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.cyrenia.ckj11175623.YYGYContants;
import cn.cyrenia.vertify.network.request.WebServiceRequest;
import shopserver.ShopServer;

/**
 * 启动（宿主的部分）：在空闲端口起替身服务器，授予电话权限，打开商品页，等详情与购物车返回后打印页面上可见的文字。
 * mvn -q test -Dtest=RunDetail -DproductId=p1
 */
@RunWith(RobolectricTestRunner.class)
public class RunDetail {

    @Test
    public void run() throws Exception {
        ShopServer server = startServer();
        // The product and shop default to p1 and s1 when the system properties are not given.
        print(open(System.getProperty("productId", "p1"), System.getProperty("shopId", "s1")).get().getWindow().getDecorView());
        server.http.stop(0);
    }

    static ShopServer startServer() throws Exception {
        // Port 0 lets the OS choose a free port; port() reads back the one chosen.
        ShopServer server = new ShopServer(0);
        YYGYContants.SERVER_URL = "http://localhost:" + server.port() + "/";
        return server;
    }

    static ActivityController<TakeAwayProductDetailNew> open(String productId, String shopId) throws Exception {
        // Granting before setup keeps the page off the permission-request path that
        // ProductPageTest exercises on its own.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeAwayProductDetailNew.class)
                .putExtra("productId", productId).putExtra("shopId", shopId);
        ActivityController<TakeAwayProductDetailNew> page = Robolectric.buildActivity(TakeAwayProductDetailNew.class, intent).setup();
        settle();
        return page;
    }

    // 等到没有请求在途、主线程没有待处理的消息
    static void settle() throws Exception {
        // At most 1000 rounds of about 10 ms each. After that it returns without error, so a stuck
        // request shows up as a failed assertion rather than a hang.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = false;
            // A request counts as in flight while its WebServiceRequest thread is alive, because
            // getAllStackTraces lists only live threads.
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                busy |= t instanceof WebServiceRequest;
            }
            // The looper is checked again after the scan because a thread that has just finished
            // may have posted its result to the main thread.
            if (!busy && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            Thread.sleep(10);
        }
    }

    static void print(View view) {
        // Only shown, non-empty TextViews are printed, depth first in child order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
