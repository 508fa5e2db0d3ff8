/*
 * Drives the product detail page through its cart flows with Robolectric. The tests check the
 * bottom bar against the start price and the full-reduction text, add and reduce with a failing
 * reduce, the spec chooser, the cart popup, settling, and the shared needRefresh flag across two
 * pages. The numbers come from the server replies the tests run against, with a unit price of 15,
 * a start price of 20 and 5 off at 30.
 */
package cn.cyrenia.vertify.activity.take_away;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CartTest extends PageTest {

    /**
     * Reads the plain background color that the page set on a view.
     */
    static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void cartBarFollowsStartPriceAndFullReduction() throws Exception {
        // Product p1 has no specs, so the plain plus button is the one in use.
        TakeAwayProductDetailNew page = RunDetail.open("p1", "s1").get();
        assertEquals("¥20起送", text(page.tv_commitBottom));
        // Before the start price is reached, the button has a background that is not the theme
        // color.
        assertEquals(0xCC666666, background(page.tv_commitBottom));
        assertEquals(View.VISIBLE, page.tv_bottomFreeDelivery.getVisibility());

        click(page.iv_add);
        // One bowl at 15 is 5 short of the start price of 20, so the button shows the gap and
        // takes no clicks.
        assertEquals("差¥5起送", text(page.tv_commitBottom));
        assertFalse(page.tv_commitBottom.hasOnClickListeners());
        assertEquals("¥15", text(page.tv_priceBottom));
        assertEquals("1", text(page.tv_countBottom));
        assertEquals("再买15元可减5元", text(page.tv_reduceBottom));
        assertEquals(View.GONE, page.tv_bottomOriPrice.getVisibility());

        click(page.iv_add);
        // Two bowls reach the start price, so the button becomes settle and clickable.
        assertEquals("去结算", text(page.tv_commitBottom));
        // The same value as HQCHApplication.PERSIONCENTER_TOP_COLOR converted by
        // FunctionPublic.convertColor.
        assertEquals(0xFF3399CC, background(page.tv_commitBottom));
        assertTrue(page.tv_commitBottom.hasOnClickListeners());
        assertEquals("¥25", text(page.tv_priceBottom));
        // 2 × 15 = 30 reaches the reduction, so 30 is shown as the original price and 30 − 5 = 25
        // as the price paid.
        assertEquals("¥30", text(page.tv_bottomOriPrice));
        assertEquals(View.VISIBLE, page.tv_bottomOriPrice.getVisibility());
        assertEquals("已减5元", text(page.tv_reduceBottom));
        assertEquals("2", text(page.tv_countBottom));
    }

    @Test
    public void addAndReduceChangeTheCountAndAFailedReduceToasts() throws Exception {
        TakeAwayProductDetailNew page = RunDetail.open("p1", "s1").get();
        assertEquals(View.GONE, page.iv_reduce.getVisibility());
        click(page.iv_add);
        click(page.iv_add);
        assertEquals("2", text(page.tv_goodCount));
        click(page.iv_reduce);
        assertEquals("1", text(page.tv_goodCount));
        click(page.iv_reduce);
        assertEquals(View.GONE, page.iv_reduce.getVisibility());
        assertEquals("¥20起送", text(page.tv_commitBottom));

        // Reducing at zero goes to the server anyway, and its failure shows a toast.
        click(page.iv_reduce);
        assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void specChooserAddsTheChosenSpec() throws Exception {
        TakeAwayProductDetailNew page = RunDetail.open("p2", "s1").get();
        page.tv_regular.performClick();
        ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("大份", chooser.getItems()[0]);
        assertEquals("小份", chooser.getItems()[1]);
        chooser.clickOnItem(1);
        RunDetail.settle();
        assertEquals("1", text(page.tv_regularCount));
        // The first gallery page must still be attached to the pager after the cart refresh.
        assertEquals(page.viewPager, page.viewPageViewList.get(0).getParent());
        click(page.ll_bottom);
        // The chosen spec, at index 1, is shown in brackets after the name.
        assertEquals("卤肉饭(小份)  x1  ¥12", text(page.ll_popList.getChildAt(0)));
    }

    @Test
    public void popupListsCartAndRefreshesWhileOpen() throws Exception {
        TakeAwayProductDetailNew page = RunDetail.open("p1", "s1").get();
        click(page.iv_add);
        click(page.iv_add);
        click(page.ll_bottom);
        assertTrue(page.haveShowPopCart);
        assertEquals(1, page.ll_popList.getChildCount());
        // One line per product with the unit price, not the line total.
        assertEquals("招牌牛肉面  x2  ¥15", text(page.ll_popList.getChildAt(0)));
        assertEquals("打包费¥1/份", text(page.ll_packFee.getChildAt(0)));
        assertEquals("已减5元", text(page.tv_reducePop));
        assertEquals("合计¥25", text(page.tv_totalPrice));

        // Adding while the popup is open must refresh it in place.
        click(page.iv_add);
        assertEquals("招牌牛肉面  x3  ¥15", text(page.ll_popList.getChildAt(0)));
        // 3 × 15 = 45, less 5, gives 40.
        assertEquals("合计¥40", text(page.tv_totalPrice));
        page.popCart.dismiss();
        RunDetail.settle();
        // The dismiss listener clears the flag once the dialog closes.
        assertFalse(page.haveShowPopCart);
    }

    @Test
    public void settleTakesTheJoinedLinesOut() throws Exception {
        TakeAwayProductDetailNew page = RunDetail.open("p2", "s1").get();
        for (int i = 0; i < 2; i++) {
            page.tv_regular.performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            RunDetail.settle();
        }
        // Each spec is its own cart line, so the ids are comma-joined in the order they were
        // added.
        assertEquals("c1,c2", page.shopCartId);
        assertEquals("p2,p2", page.productIds);
        click(page.tv_commitBottom);
        // After settling, the bar goes back to the empty-cart state.
        assertEquals("¥20起送", text(page.tv_commitBottom));
        assertEquals(View.GONE, page.tv_countBottom.getVisibility());
    }

    @Test
    public void changeOnOnePageRefreshesThePageBelowOnceOnResume() throws Exception {
        ActivityController<TakeAwayProductDetailNew> below = RunDetail.open("p1", "s1");
        below.pause().stop();
        TakeAwayProductDetailNew top = RunDetail.open("p2", "s1").get();
        top.tv_regular.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        RunDetail.settle();
        assertTrue(TakeAwayProductDetailBase.needRefresh);
        // Opening a third page must not clear the flag, since the page below has not refreshed
        // yet.
        RunDetail.open("p3", "s1");
        assertTrue(TakeAwayProductDetailBase.needRefresh);
        assertEquals(View.GONE, below.get().tv_countBottom.getVisibility());

        // Only resuming the paused page consumes the flag and reloads its cart.
        below.restart().resume();
        RunDetail.settle();
        assertFalse(TakeAwayProductDetailBase.needRefresh);
        // The cart is shared per shop, so the page below sees the spec line that the top page
        // added.
        assertEquals("1", text(below.get().tv_countBottom));
    }
}
