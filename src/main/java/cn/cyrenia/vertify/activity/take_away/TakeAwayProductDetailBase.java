/*
 * Base activity for the takeaway product detail page. It starts the server calls for detail, cart,
 * recommendations and the add, reduce and settle actions through WebServiceRequest, each reply
 * going back to handler under its own code. It also fills the product fields, the bottom cart bar
 * and the cart popup from productVo, standardList and tempList. The fields are package-visible and
 * assigned elsewhere, so handler, loadDialog and the views must exist before the request and
 * display methods run. A change to the cart sets the static needRefresh so that other detail pages
 * can reload when they return.
 */
package cn.cyrenia.vertify.activity.take_away;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

import cn.cyrenia.ckj11175623.HQCHApplication;
import cn.cyrenia.ckj11175623.R;
import cn.cyrenia.ckj11175623.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.takeaway.TakeawayProductVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawayShopcartVo;
import cn.cyrenia.mcd.widget.LikeStyleWidget;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.take_away.adapter.ShopProductFragmentRightNineAdapter;
import cn.cyrenia.vertify.adapter.ShopCommListAdapter;
import cn.cyrenia.vertify.adapter.ViewPagerFragmentAdapter;
import cn.cyrenia.vertify.network.request.WebServiceRequest;
import idea.analyzesystem.scrollview.IdeaScrollView;
import idea.analyzesystem.scrollview.IdeaViewPager;

/**
 * 外卖商品详情基类：请求、购物车操作与数据展示
 */
public class TakeAwayProductDetailBase extends Activity implements View.OnClickListener {

    // 购物车有变动，其他商品页返回时刷新
    public static boolean needRefresh;

    Context mContext;
    /**
     * Every WebServiceRequest started here calls obtainMessage on it from its worker thread, so it
     * must be set before any request method runs. Replies carry the given what code (4 add, 5
     * reduce, 6 settle) and the body under "soresult".
     */
    Handler handler;
    /**
     * loadDialog must exist before getDetail, which shows it. popCart stays null until the first
     * showPopCart builds it, and is then reused.
     */
    Dialog loadDialog, popCart;
    WindowManager wm1;
    WebView web_detail;
    TakeawayProductVo productVo;
    /**
     * productIds and shopCartId are sent unchanged by settleCart, as comma-joined lists such as
     * "p2,p2" and "c1,c2". showPackName becomes the text of the packing-fee row in the popup.
     */
    String productId, shopId, realPage, realCount, productTotalCount, productIds, shopCartId, showPackName, freeDeliveryPrice;
    /**
     * When this is non-empty, the page shows the spec chooser instead of plus and minus buttons,
     * and the chooser's item index picks the spec string sent to addCart.
     */
    ArrayList<String> standardList;
    ArrayList<TakeawayProductVo> mImageUrlArray, itemListProduct = new ArrayList<>();
    /**
     * One entry per shop cart. Only the first entry is read when filling the popup.
     */
    ArrayList<TakeawayShopcartVo> tempList = new ArrayList<>();
    ArrayList<View> viewPageViewList = new ArrayList<>();
    /**
     * Starts at 1 and is sent as the "page" value of the recommendation request.
     */
    int currPage = 1;
    float currentPercentage;
    /**
     * haveShowPopCart is true from showPopCart until the popup is dismissed, so it tracks whether
     * the popup is on screen.
     */
    boolean isShowRecommendProduct, isLoadingProduct, haveShowPopCart, isClickPic, haveMoreProduct = true, isNeedScrollTo = true;

    LoadDataProgress load;
    IdeaViewPager viewPager;
    IdeaScrollView ideaScrollView;
    ScrollView shopCarScrollView;
    ListView listViewProduct;
    PullDownListView listView_comment;
    LikeStyleWidget likeStyle;
    RadioGroup radioGroup;
    RelativeLayout rel_root;
    FrameLayout fl_Regular;
    RemoteImageView img_plus_price, img_shop;
    ImageView img_totop, iv_back, iv_reduce, iv_add, iv_cart, iv_head;
    LinearLayout ll_webviewDetail, ll_comment, ll_plus, ll_add, ll_bottom, ll_cart, ll_shop, header, headerParent,
            ll_line, three_detail, ll_packFee, ll_popList;
    View lineBottom, view_shopLine, one, two, four_recom, one_line, two_line, three_line, four_line;
    TextView tv_galleryTip, tv_seeAllComment, tv_regular, tv_plus_price, tv_name, tv_discount, tv_content, tv_goodCount,
            tv_originalPrice, tv_price, tv_soldCount, tv_goodRate, tv_bottomFreeDelivery, tv_goodCountBottom,
            tv_reduceBottom, tv_countBottom, tv_priceBottom, tv_sendPriceBottom, tv_selfTakeBottom, tv_commitBottom,
            tv_productCount, tv_Rest, tv_msg, tv_regularCount, tv_bottomOriPrice, tv_nocomment_line, tv_shopName,
            tv_shopCount, tv_reducePop, tv_totalPrice;
    ViewPagerFragmentAdapter viewPagerAdapter;
    ShopCommListAdapter adapter;
    ShopProductFragmentRightNineAdapter adapterProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses must call super.onCreate before they use mContext.
        mContext = this;
    }

    /**
     * msg is a string resource id, not literal text. The dialog is only built here, so the caller
     * decides when to show it.
     */
    public Dialog createLoadingDialog(int msg) {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(msg));
        return dialog;
    }

    public void initToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void setTopMenuViewColor() {
        // The bare hex theme color is converted, so "FF3399CC" becomes opaque #3399CC.
        getWindow().setStatusBarColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));
    }

    // 没有电话权限时先申请，结果见onRequestPermissionsResult
    public void getDetail(int what) {
        // Without the phone-state permission the detail is not requested at all: the permission
        // request goes out with request code 1 and the method returns, so loading must be started
        // again once permission is granted.
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            return;
        }
        // The dialog is shown before the thread starts, so it is already visible when the reply
        // arrives.
        loadDialog.show();
        new WebServiceRequest(handler, what, "productDetail", "productId", productId, "shopId", shopId).start();
    }

    public void getShoppingCart(int what) {
        // The caller picks the what code, so the same request can serve both first load and
        // refresh.
        new WebServiceRequest(handler, what, "shopCart", "shopId", shopId).start();
    }

    public void getLikeProduct(int what) {
        // currPage is sent as text, so page 1 goes as "1".
        new WebServiceRequest(handler, what, "likeProducts", "shopId", shopId, "productId", productId, "page", "" + currPage).start();
    }

    void addCart(String standard) {
        // The flag is set before the request, so it stays set even if the server then fails.
        needRefresh = true;
        // A null standard, as from the plain add button, is posted as an empty value because
        // WebServiceRequest encodes null as "".
        new WebServiceRequest(handler, 4, "addCart", "productId", productId, "shopId", shopId, "standard", standard).start();
    }

    void reduceCart() {
        needRefresh = true;
        new WebServiceRequest(handler, 5, "reduceCart", "productId", productId, "shopId", shopId).start();
    }

    void settleCart() {
        needRefresh = true;
        new WebServiceRequest(handler, 6, "settleCart", "productIds", productIds, "shoppingcartIds", shopCartId, "shopId", shopId).start();
    }

    protected void setShopStatus() {
        // Any value other than "1", null included, hides the resting notice.
        tv_Rest.setVisibility("1".equals(productVo.getIsRest()) ? View.VISIBLE : View.GONE);
    }

    protected void setPlusStatus() {
        // Null or blank plus price hides the row. "3" shows as "¥3".
        if (StringUtil.isNotNull(productVo.getPlusPrice())) {
            ll_plus.setVisibility(View.VISIBLE);
            tv_plus_price.setText(YYGYContants.moneyFlag + productVo.getPlusPrice());
        } else {
            ll_plus.setVisibility(View.GONE);
        }
    }

    protected void setProductData() {
        tv_name.setText(productVo.getProductName());
        tv_content.setText(productVo.getContent());
        tv_price.setText(YYGYContants.moneyFlag + productVo.getPrice());
        tv_originalPrice.setText(YYGYContants.moneyFlag + productVo.getRetailPrice());
        // setFlags replaces the paint's flags with strike-through alone, rather than adding it to
        // them.
        tv_originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
        tv_soldCount.setText("月售" + productVo.getSoldCount());
        tv_discount.setText(productVo.getDiscount());
        // The badge is hidden when there is no discount text, so an empty badge never shows.
        tv_discount.setVisibility(StringUtil.isNotNull(productVo.getDiscount()) ? View.VISIBLE : View.GONE);
    }

    protected void setBottomShopCarData() {
        tv_sendPriceBottom.setText("另需配送费" + YYGYContants.moneyFlag + productVo.getDeliveryPrice());
        // With a start price of "20" the button reads "¥20起送".
        tv_commitBottom.setText(YYGYContants.moneyFlag + productVo.getStartPrice() + "起送");
    }

    // 有规格的显示选规格，否则显示加减；休息中都不显示
    protected void setShopCarAndRegular() {
        // Traced: standards {"大份","小份"} with the shop open show fl_Regular and hide ll_add. With
        // no standards the plus button shows instead, and a resting shop hides both.
        boolean rest = "1".equals(productVo.getIsRest());
        // Null or non-numeric goodCount counts as 0, which hides both badges and the minus button.
        int count = FunctionPublic.str2int(productVo.getGoodCount());
        boolean regular = standardList != null && standardList.size() > 0;
        fl_Regular.setVisibility(regular && !rest ? View.VISIBLE : View.GONE);
        ll_add.setVisibility(!regular && !rest ? View.VISIBLE : View.GONE);
        tv_regularCount.setText("" + count);
        tv_regularCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        tv_goodCount.setText("" + count);
        tv_goodCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        iv_reduce.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    // 购物车弹窗的数据
    protected void initData() {
        // Cleared first so that refilling an open popup does not duplicate rows.
        ll_popList.removeAllViews();
        ((TextView) ll_packFee.getChildAt(0)).setText(showPackName);
        ll_packFee.setVisibility(tempList.size() > 0 ? View.VISIBLE : View.GONE);
        tv_totalPrice.setVisibility(tempList.size() > 0 ? View.VISIBLE : View.GONE);
        // An empty cart leaves the list empty and hides both the fee row and the total.
        if (tempList.size() > 0) {
            for (TakeawayProductVo vo : tempList.get(0).getProductList()) {
                TextView tv = new TextView(this);
                // Price is the unit price, so two bowls at 15 show as "招牌牛肉面  x2  ¥15". A spec is
                // added in brackets only when present.
                tv.setText(vo.getProductName() + (StringUtil.isNotNull(vo.getStandard()) ? "(" + vo.getStandard() + ")" : "")
                        + "  x" + vo.getGoodCount() + "  " + YYGYContants.moneyFlag + vo.getPrice());
                ll_popList.addView(tv);
            }
            tv_totalPrice.setText("合计" + YYGYContants.moneyFlag + tempList.get(0).getTotalPrice());
        }
    }

    private void showPopCart() {
        // Inflated and bound only once. Later calls reuse the same dialog and views.
        if (popCart == null) {
            View view = getLayoutInflater().inflate(R.layout.takeaway_popcart_layout, null);
            ll_packFee = (LinearLayout) view.findViewById(R.id.takeaway_pop_ll_packfee);
            ll_popList = (LinearLayout) view.findViewById(R.id.takeaway_pop_ll_list);
            tv_reducePop = (TextView) view.findViewById(R.id.takeaway_pop_tv_reduce);
            tv_totalPrice = (TextView) view.findViewById(R.id.takeaway_pop_tv_totalprice);
            // The reduction text is copied from the bottom bar only when the popup is first built.
            tv_reducePop.setText(tv_reduceBottom.getText());
            popCart = new Dialog(this);
            popCart.setContentView(view);
            popCart.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Cleared on any dismiss, whether by back, outside tap or code, so the flag
                    // cannot stay stale.
                    haveShowPopCart = false;
                }
            });
        }
        // Set before initData and show, so the flag is already true while the popup is being
        // filled.
        haveShowPopCart = true;
        initData();
        popCart.show();
    }

    public void setListViewHeightBasedOnChildren(ListView listView, int extra) {
        PublicUtil.setListViewHeightBasedOnChildren(listView);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // extra is added in pixels after the full-height sum. For example, 303 plus 20 gives 323.
        params.height += extra;
        listView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity, so each one must be bound to these fields and have this
        // activity as its click listener.
        if (v == iv_back) {
            finish();
        } else if (v == img_totop) {
            ideaScrollView.scrollTo(0, 0);
        } else if (v == iv_add) {
            addCart(null);
        } else if (v == iv_reduce) {
            reduceCart();
        } else if (v == tv_regular) {
            // standardList must be non-null here. The tapped index is mapped back to its spec
            // string, which is sent to addCart.
            new AlertDialog.Builder(this).setTitle("选规格").setItems(standardList.toArray(new String[0]), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    addCart(standardList.get(which));
                }
            }).show();
        } else if (v == ll_bottom) {
            showPopCart();
        } else if (v == tv_commitBottom) {
            settleCart();
        } else if (v == tv_seeAllComment) {
            // Replaces the list's adapter with all comments and then re-measures its height, so
            // the full list shows inside the scroll view. The link is then hidden.
            listView_comment.setAdapter(new ShopCommListAdapter(this, productVo.getCommLists(), "1"));
            PublicUtil.setListViewHeightBasedOnChildren(listView_comment);
            tv_seeAllComment.setVisibility(View.GONE);
        }
    }
}
