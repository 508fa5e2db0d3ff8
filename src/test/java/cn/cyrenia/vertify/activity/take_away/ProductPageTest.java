/*
 * Robolectric tests of the product page's data binding, tabs and comments, the shop-resting state,
 * the failure paths, the phone-state permission flow and the back button. Each test runs against
 * the server that PageTest starts. Most tests open the page with RunDetail.open, which grants
 * READ_PHONE_STATE and waits for the replies. The permission test builds the activity itself, so
 * the permission is still missing and the request path runs. failuresClosePage points the static
 * SERVER_URL first at a server that sends an unusable reply, then at a stopped one.
 */
package cn.cyrenia.vertify.activity.take_away;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

import cn.cyrenia.ckj11175623.YYGYContants;

@RunWith(RobolectricTestRunner.class)
public class ProductPageTest extends PageTest {

    @Test
    public void oldStyleProductShowsItsDataAndCartBar() throws Exception {
        // p2 is the plain-style product, with two gallery pictures and no comments.
        TakeAwayProductDetailNew page = RunDetail.open("p2", "s1").get();
        assertEquals("卤肉饭", text(page.tv_name));
        assertEquals("¥12", text(page.tv_price));
        assertEquals("¥14", text(page.tv_originalPrice));
        // The original price must be drawn struck through.
        assertTrue((page.tv_originalPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("月售80", text(page.tv_soldCount));
        // The expected text closes with a full-width parenthesis, so it has to match exactly.
        assertEquals("(暂无评论）", text(page.tv_goodRate));
        assertEquals("1/2", text(page.tv_galleryTip));
        assertEquals(View.VISIBLE, page.fl_Regular.getVisibility());
        assertEquals(View.GONE, page.ll_add.getVisibility());
        assertEquals("¥10", text(page.tv_plus_price));
        assertEquals(View.VISIBLE, page.ll_plus.getVisibility());
        assertEquals(View.GONE, page.load.getVisibility());
        // The minimum order comes from the shop's startPrice, which the server copies into
        // productDetail; the free-delivery line uses freeDeliveryPrice from the shopCart reply.
        assertEquals("¥20起送", text(page.tv_commitBottom));
        assertEquals("实付满30元，免配送费", text(page.tv_bottomFreeDelivery));
        assertEquals(page.findViewById(cn.cyrenia.ckj11175623.R.id.takeaway_product_detail_scrollview), page.shopCarScrollView);
        // p4 must also fall back to the no-comments text.
        assertEquals("(暂无评论）", text(RunDetail.open("p4", "s1").get().tv_goodRate));
    }

    @Test
    public void newStyleProductLoadsDetailFirstCommentAndTabs() throws Exception {
        TakeAwayProductDetailNew page = RunDetail.open("p1", "s1").get();
        // The HTML passed to loadDataWithBaseURL is read back from the shadow. The server
        // URL-encodes detailIntro, so a plain start with "&" proves the page decoded it before
        // adding the image-tap calls.
        String html = shadowOf((android.webkit.WebView) page.web_detail.getView()).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.startsWith("<p>手工拉面 & 牛骨汤</p>") && html.contains("jsclick.showImage(1, '')"));
        // At first only one comment is listed, and the see-all link stays visible.
        assertEquals(1, page.listView_comment.getAdapter().getCount());
        assertEquals(View.VISIBLE, page.tv_seeAllComment.getVisibility());
        assertEquals("(好评率98%)", text(page.tv_goodRate));
        // The number of section tabs follows the product's data: four for p1 and three for p3.
        assertEquals(4, page.radioGroup.getChildCount());

        page = RunDetail.open("p3", "s1").get();
        assertEquals(3, page.radioGroup.getChildCount());
        assertEquals("(好评率100%)", text(page.tv_goodRate));
        assertEquals(View.GONE, page.tv_seeAllComment.getVisibility());
    }

    @Test
    public void restingShopHidesCartButtons() throws Exception {
        // Shop s2 has isRest set, and the server copies that flag into productDetail, so the rest
        // label shows and both cart controls are hidden.
        TakeAwayProductDetailNew page = RunDetail.open("p6", "s2").get();
        assertEquals(View.VISIBLE, page.tv_Rest.getVisibility());
        assertEquals(View.GONE, page.ll_add.getVisibility());
        assertEquals(View.GONE, page.fl_Regular.getVisibility());
    }

    @Test
    public void failuresClosePage() throws Exception {
        // p9 is not in the catalogue, so productDetail answers result "0" and the page closes.
        assertTrue(RunDetail.open("p9", "s1").get().isFinishing());

        // A second server on a free port answers every path with result "1" and pics set to 1. The
        // page cannot use that reply, so it closes and toasts the load failure.
        HttpServer broken = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        broken.createContext("/", exchange -> {
            byte[] body = "{\"result\":\"1\",\"pics\":1}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        broken.start();
        // SERVER_URL is static. The PageTest server keeps running but is bypassed here, and the
        // next test's startServer points SERVER_URL back at a server again.
        YYGYContants.SERVER_URL = "http://localhost:" + broken.getAddress().getPort() + "/";
        assertTrue(RunDetail.open("p1", "s1").get().isFinishing());
        assertEquals("数据加载失败", ShadowToast.getTextOfLatestToast());

        broken.stop(0);
        // With the server stopped the connection itself fails. Resetting the toasts first shows
        // that the page closes without adding a toast.
        ShadowToast.reset();
        assertTrue(RunDetail.open("p1", "s1").get().isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void permissionIsAskedForAndDecidesThePage() throws Exception {
        // There is no shopId extra and no granted permission, so setup makes the page request
        // READ_PHONE_STATE.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeAwayProductDetailNew.class).putExtra("productId", "p2");
        TakeAwayProductDetailNew page = Robolectric.buildActivity(TakeAwayProductDetailNew.class, intent).setup().get();
        String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
        // The request code 1 and the denied result close the page.
        page.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(page.isFinishing());

        page = Robolectric.buildActivity(TakeAwayProductDetailNew.class, intent).setup().get();
        // The permission is granted in the shadow before the result is delivered, so a check made
        // while handling the result also passes; settle then lets the detail load.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        page.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        RunDetail.settle();
        assertEquals("卤肉饭", text(page.tv_name));
    }

    @Test
    public void backClosesPage() throws Exception {
        TakeAwayProductDetailNew page = RunDetail.open("p2", "s1").get();
        page.iv_back.performClick();
        assertTrue(page.isFinishing());
    }
}
