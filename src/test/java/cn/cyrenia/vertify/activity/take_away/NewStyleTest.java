/*
 * Robolectric tests for the richer product page opened as "p1" in shop "s1": the gallery counter,
 * the fading header with section tabs, links and image taps in the web detail, the recommendations
 * loaded at the bottom, and expanding the comments. Each test opens the page through
 * RunDetail.open, which waits until the page's network replies have been applied, then drives one
 * widget and checks the resulting view state. The only shared state is the ShopServer that
 * PageTest starts and stops around every test. The expected counts depend on the catalogue entries
 * that server loads.
 */
package cn.cyrenia.vertify.activity.take_away;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.cyrenia.ckj11175623.R;
import cn.cyrenia.mcd.widget.photoview.PhotoViewPagerActivity;

@RunWith(RobolectricTestRunner.class)
public class NewStyleTest extends PageTest {

    /**
     * Turns the checked radio button's id into its position among radioGroup's children, so tests
     * compare tab indexes rather than view ids; with nothing checked the id is -1, findViewById
     * gives null and indexOfChild returns -1.
     */
    static int checkedTab(TakeAwayProductDetailNew page) {
        return page.radioGroup.indexOfChild(page.findViewById(page.radioGroup.getCheckedRadioButtonId()));
    }

    @Test
    public void swipingTheGalleryMovesTheCounter() throws Exception {
        TakeAwayProductDetailNew page = RunDetail.open("p1", "s1").get();
        // The counter is the current position plus one over the number of pictures, so p1's three
        // pictures read "1/3" at the start.
        assertEquals("1/3", text(page.tv_galleryTip));
        // No settle is needed before the next assertion: the counter has to follow the page change
        // without any network round trip.
        page.viewPager.setCurrentItem(1);
        assertEquals("2/3", text(page.tv_galleryTip));
    }

    @Test
    public void scrollingFadesHeaderAndFollowsTabs() throws Exception {
        TakeAwayProductDetailNew page = RunDetail.open("p1", "s1").get();
        // At scroll 0 the section tabs are fully transparent.
        assertEquals(0, page.radioGroup.getAlpha(), 0);
        // Scrolling to where section 1 starts makes IdeaScrollView report a fade ratio above zero
        // and section index 1, since 1 is the last index whose distance is at most the scroll
        // offset.
        page.ideaScrollView.scrollTo(0, page.sectionDistances.get(1));
        assertTrue(page.radioGroup.getAlpha() > 0);
        assertEquals(View.VISIBLE, page.img_totop.getVisibility());
        assertEquals(R.drawable.black_back, shadowOf(page.iv_back.getBackground()).getCreatedFromResId());
        assertEquals(1, checkedTab(page));

        page.radioGroup.getChildAt(2).performClick();
        // The cast unboxes the stored Integer, so the call resolves to assertEquals(long, long)
        // and is not ambiguous with assertEquals(Object, Object).
        assertEquals((int) page.sectionDistances.get(2), page.ideaScrollView.getScrollY());
        assertEquals(2, checkedTab(page));

        // Returning to offset 0 makes the scroll view report the top and section index 0, which
        // hides the button and checks the first tab again.
        page.img_totop.performClick();
        assertEquals(0, page.ideaScrollView.getScrollY());
        assertEquals(View.GONE, page.img_totop.getVisibility());
        assertEquals(0, checkedTab(page));
    }

    @Test
    public void detailLinkOpensAndImageTapShowsPictures() throws Exception {
        TakeAwayProductDetailNew page = RunDetail.open("p1", "s1").get();
        WebView web = (WebView) page.web_detail.getView();
        // Calling the page's WebViewClient directly simulates a tapped link; the page must hand
        // the URL to an ACTION_VIEW intent instead of navigating inside the WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost/story");
        Intent link = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://localhost/story", link.getDataString());

        // The page registers a JavaScript interface under the name "jsclick"; reflection calls it,
        // so only the showImage(int, String) signature matters here.
        Object jsclick = shadowOf(web).getJavascriptInterface("jsclick");
        // Index 1 and an empty string match the "jsclick.showImage(1, '')" call that
        // ProductPageTest finds in p1's detail HTML.
        jsclick.getClass().getMethod("showImage", int.class, String.class).invoke(jsclick, 1, "");
        // Settling lets any request or posted message started by the call finish before the
        // started intent is read.
        RunDetail.settle();
        Intent photos = shadowOf(page).getNextStartedActivity();
        PhotoViewPagerActivity viewer = Robolectric.buildActivity(PhotoViewPagerActivity.class, photos).setup().get();
        ViewPager pager = (ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        // The viewer built from that intent must hold two pictures and open at the tapped index 1.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void bottomLoadsRecommendationsOnceAndTapOpensProduct() throws Exception {
        TakeAwayProductDetailNew page = RunDetail.open("p1", "s1").get();
        // ScrollView.scrollTo clamps to the content height, so this lands exactly on the bottom
        // and triggers the bottom callback.
        page.ideaScrollView.scrollTo(0, 100000);
        RunDetail.settle();
        assertEquals("本店推荐", text(page.likeStyle));
        // Two recommendations are expected: the other products of shop s1, since the likeProducts
        // reply leaves out the product being viewed.
        assertEquals(2, page.listViewProduct.getAdapter().getCount());
        ViewGroup row = (ViewGroup) page.listViewProduct.getAdapter().getView(0, null, page.listViewProduct);
        // Inside a row, the second child is a product cell whose add-to-cart button is hidden;
        // tapping that cell must open the product with the same shop id.
        assertEquals(View.GONE, row.getChildAt(1).findViewById(R.id.item_iv_add).getVisibility());
        row.getChildAt(1).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("p3", next.getStringExtra("productId"));
        assertEquals("s1", next.getStringExtra("shopId"));

        page = RunDetail.open("p3", "s1").get();
        page.ideaScrollView.scrollTo(0, 100000);
        RunDetail.settle();
        // After p3 reaches the bottom, the recommendation list still has no adapter.
        assertNull(page.listViewProduct.getAdapter());
    }

    @Test
    public void seeAllShowsEveryComment() throws Exception {
        TakeAwayProductDetailNew page = RunDetail.open("p1", "s1").get();
        // click settles, so the request for every comment has finished before the list is counted;
        // afterwards the see-all link hides itself.
        click(page.tv_seeAllComment);
        assertEquals(2, page.listView_comment.getAdapter().getCount());
        assertEquals(View.GONE, page.tv_seeAllComment.getVisibility());
    }
}
