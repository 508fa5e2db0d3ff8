/*
 * Shows one takeaway product's detail page and its cart summary bar, driven by replies posted to
 * MyHandler. onCreate shows a loading view and calls getDetail(1); reply 1 goes to
 * applyDetailLayout, which picks the new sectioned layout or the old one, inflates and binds it
 * once, fills it, and then asks for the cart (2). Cart replies go to applyShopCart. Cart-operation
 * replies (4 to 6) reload the whole detail, and recommended-product pages (7) go to
 * appendProductList. In the new layout, IdeaScrollView section offsets, RadioGroup tabs and
 * underline views stay in step, and isNeedScrollTo stops tab selection and scrolling from driving
 * each other in a loop.
 */
package cn.cyrenia.vertify.activity.take_away;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.cyrenia.ckj11175623.HQCHApplication;
import cn.cyrenia.ckj11175623.R;
import cn.cyrenia.ckj11175623.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.WebViewSchemaUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.buy.JsonParserBuy;
import cn.cyrenia.mcd.vo.reserve.liveService.CommListInfoVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawayProductVo;
import cn.cyrenia.mcd.vo.takeaway.TakeawayShopcartVo;
import cn.cyrenia.mcd.widget.LikeStyleWidget;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.mcd.widget.photoview.PhotoViewPagerActivity;
import cn.cyrenia.vertify.activity.take_away.adapter.ShopProductFragmentRightNineAdapter;
import cn.cyrenia.vertify.adapter.ShopCommListAdapter;
import cn.cyrenia.vertify.adapter.ViewPagerFragmentAdapter;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import idea.analyzesystem.scrollview.IdeaScrollView;
import idea.analyzesystem.scrollview.IdeaViewPager;

import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * 外卖商品详情
 */
public class TakeAwayProductDetailNew extends TakeAwayProductDetailBase implements View.OnClickListener {


    /**
     * Set when the first detail reply picks a layout; later reloads (for example after cart
     * operations) reuse the bound views, because calling setContentView again would replace the
     * view tree that every field points into.
     */
    boolean isLayoutInflated = false;

    // 楼层长度
    int secondSectionTop, thirdSectionTop, fourthSectionTop, detailHeight;

    /**
     * Top scroll offset of each section, index-aligned with the RadioGroup children and handed to
     * IdeaScrollView.setArrayDistance; it holds three entries, or four when recommended products
     * are shown.
     */
    ArrayList<Integer> sectionDistances = new ArrayList<>();

    // 推荐商品条目宽度
    int itemWidth = (YYGYContants.screenWidth - PublicUtil.dip2px(30)) / 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The old layout goes up first only so the loading view wid_loaddata exists while the
        // detail request runs; applyDetailLayout sets the content view again once the reply shows
        // which style to use.
        setContentView(R.layout.takeaway_product_detail_layout);

        load = (LoadDataProgress) findViewById(R.id.wid_loaddata);
        load.show(R.string.loaddata);
        loadDialog = this.createLoadingDialog(R.string.loaddata);

        // shopId from the intent is only a starting value; the detail reply overwrites it with the
        // shop id the server returns.
        productId = this.getIntent().getStringExtra("productId");
        shopId = this.getIntent().getStringExtra("shopId");
        // The handler must exist before any request starts, since every network reply arrives as a
        // message to it.
        handler = new MyHandler();

        // The argument becomes the reply's message code, so this response is handled by case 1 of
        // MyHandler.
        getDetail(1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first grant result is checked: if it was granted the detail load is retried,
        // and an empty result or a denial closes the page.
        if(grantResults != null && grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            getDetail(1);
        }else{
            finish();
        }
    }

    //根据详情样式加载布局
    private void applyDetailLayout(int isShowDetailIntro) {
        //产品详情新样式
        if (isShowDetailIntro == 1) {
            // This flag must be settled before setupScrollSections runs, because that method
            // decides from it whether the fourth tab and section exist; this method only ever
            // raises it to true.
            if (productVo != null && "1".equals(productVo.getIsShowRecommend())) {
                isShowRecommendProduct = true;
            }

            // The layout is chosen by the first reply only; a later reply with a different style
            // flag keeps the views already bound and just refills them.
            if (!isLayoutInflated) {
                isLayoutInflated = true;
                setContentView(R.layout.takeaway_product_detailnew_layout);
                bindNewLayoutViews();
                setupScrollSections();
            }
            //设置数据
            setDetailStyleDate();

        } else {//老版样式
            if (!isLayoutInflated) {
                isLayoutInflated = true;
                setContentView(R.layout.takeaway_product_detail_layout);
                bindOldLayoutViews();
            }
            setData();
        }
        // The cart is requested after every detail apply, so the bottom bar always reflects the
        // cart as of the latest detail reply; the reply is handled as code 2.
        getShoppingCart(2);
    }

    /**
     * 绑定新版布局（detailintro==1）的所有View
     */
    private void bindNewLayoutViews() {
        // Fills the same fields the old layout uses but from the new layout's ids; likeStyle, the
        // web container, the recommendation list and the to-top button exist only in this layout,
        // which is why later code null-checks some of them.
        listViewProduct = (ListView) findViewById(R.id.takeaway_productdetail_new_recomlistView);
        likeStyle = (LikeStyleWidget) findViewById(R.id.wigdet_like);
        img_totop = (ImageView) findViewById(R.id.takeway_product_detail_new_tv_totop);
        ll_webviewDetail = (LinearLayout) findViewById(R.id.takeaway_productdetail_new_webviewdetail);
        load = (LoadDataProgress) findViewById(R.id.wid_loaddata);
        rel_root = (RelativeLayout) findViewById(R.id.takeway_product_detail_new_head_rel_root);
        tv_galleryTip = (TextView) findViewById(R.id.takeaway_productdetail_tv_gallery_point);
        listView_comment = (PullDownListView) findViewById(R.id.takeaway_productdetail_listview);
        ll_comment = (LinearLayout) findViewById(R.id.takeaway_productdetail_ll_comment);
        tv_seeAllComment = (TextView) findViewById(R.id.takeaway_product_detail_new_tv_allcomment);
        tv_regular = (TextView) findViewById(R.id.takeaway_product_detail_new_tv_choseregular);
        ll_plus = (LinearLayout) findViewById(R.id.plus_ll);
        tv_plus_price = (TextView) findViewById(R.id.plus_price);
        img_plus_price = (RemoteImageView) findViewById(R.id.plus_img);
        iv_back = (ImageView) findViewById(R.id.takeaway_product_detail_new_iv_back);
        tv_name = (TextView) findViewById(R.id.takeaway_product_detail_new_tv_name);
        tv_discount = (TextView) findViewById(R.id.takeaway_product_detail_new_tv_dicount);
        tv_content = (TextView) findViewById(R.id.takeaway_product_detail_new_tv_content);
        iv_reduce = (ImageView) findViewById(R.id.takeaway_product_detail_new_iv_reduce);
        iv_add = (ImageView) findViewById(R.id.takeaway_product_detail_new_iv_add);
        ll_add = (LinearLayout) findViewById(R.id.takeaway_product_detail_new_ll_add);
        tv_goodCount = (TextView) findViewById(R.id.takeaway_product_detail_new_tv_goodcount);
        tv_originalPrice = (TextView) findViewById(R.id.takeaway_product_detail_new_tv_retailprice);
        tv_price = (TextView) findViewById(R.id.takeaway_product_detail_new_tv_price);
        tv_soldCount = (TextView) findViewById(R.id.takeaway_product_detail_new_tv_solecount);
        tv_goodRate = (TextView) findViewById(R.id.takeaway_product_detail_new_tv_goodrate);
        tv_bottomFreeDelivery = (TextView) findViewById(R.id.takeaway_product_detail_new_tv_freedelivery);
        tv_goodCountBottom = (TextView) findViewById(R.id.takeaway_product_detail_new_tv_goodcountbottom);
        ll_bottom = (LinearLayout) findViewById(R.id.takeway_product_detail_new_head_ll_bottom);
        ll_cart = (LinearLayout) findViewById(R.id.takeway_product_detail_new_ll_cart);
        iv_cart = (ImageView) findViewById(R.id.takeway_product_detail_new_bottom_iv_cart);
        tv_reduceBottom = (TextView) findViewById(R.id.takeway_product_detail_new_tv_reduce);
        tv_countBottom = (TextView) findViewById(R.id.takeway_product_detail_new_bottom_tv_count);
        tv_priceBottom = (TextView) findViewById(R.id.takeway_product_detail_new_bottom_tv_price);
        tv_sendPriceBottom = (TextView) findViewById(R.id.takeway_product_detail_new_bottom_tv_sendprice);
        lineBottom = findViewById(R.id.takeway_product_detail_new_bottom_line);
        tv_selfTakeBottom = (TextView) findViewById(R.id.takeway_product_detail_new_bottom_tv_selftype);
        tv_commitBottom = (TextView) findViewById(R.id.takeway_product_detail_new_bottom_tv_commit);
        tv_productCount = (TextView) findViewById(R.id.takeaway_product_detail_new_tv_count);
        tv_Rest = (TextView) findViewById(R.id.takeway_product_detail_new_tv_rest);
        tv_msg = (TextView) findViewById(R.id.takeaway_product_detail_new_tv_msg);
        fl_Regular = (FrameLayout) findViewById(R.id.takeaway_product_detail_new_fl_choseregular);
        tv_regularCount = (TextView) findViewById(R.id.takeaway_product_detail_new_tv_regularcount);
        tv_bottomOriPrice = (TextView) findViewById(R.id.takeaway_product_detail_new_tv_oriprice);
        tv_nocomment_line = (TextView) findViewById(R.id.takeaway_product_detail_new_tv_nocommnetline);
        ll_shop = (LinearLayout) findViewById(R.id.buy_productdetail_ll_store);
        img_shop = (RemoteImageView) findViewById(R.id.buy_product_iv_storeimg);
        tv_shopName = (TextView) findViewById(R.id.buy_product_tv_storename);
        tv_shopCount = (TextView) findViewById(R.id.buy_product_tv_num);
        view_shopLine = findViewById(R.id.buy_productdetail_view_line);

        // The shop row is hidden in both layouts.
        ll_shop.setVisibility(View.GONE);
        view_shopLine.setVisibility(View.GONE);

        tv_seeAllComment.setOnClickListener(this);
        img_totop.setOnClickListener(this);
        setupButtons();
    }

    /**
     * Shared by both bind methods and must run after them, since it dereferences tv_regular,
     * ll_shop, iv_add and the other bound views.
     */
    private void setupButtons() {
        tv_regular.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_reduce.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        ll_bottom.setOnClickListener(this);
        ll_shop.setOnClickListener(this);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, iv_add);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, iv_reduce);
        // The layout must give tv_regular a shape (GradientDrawable) background; the cast here
        // depends on it, and tinting it gives the spec button the theme color.
        GradientDrawable drawable = (GradientDrawable) tv_regular.getBackground();
        drawable.setColor(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR)); // 改变背景颜色
        wm1 = getWindowManager();
        this.setTopMenuViewColor();
    }

    /**
     * 绑定老版布局（旧版）的所有View
     */
    private void bindOldLayoutViews() {
        // Only this layout binds shopCarScrollView, which setData later scrolls back to the top;
        // the new layout scrolls through ideaScrollView instead.
        listView_comment = (PullDownListView) findViewById(R.id.takeaway_productdetail_listview);
        tv_regular = (TextView) findViewById(R.id.takeaway_product_detail_tv_choseregular);
        rel_root = (RelativeLayout) findViewById(R.id.takeway_product_detail_head_rel_root);

        load = (LoadDataProgress) findViewById(R.id.wid_loaddata);
        ll_plus = (LinearLayout) findViewById(R.id.plus_ll);
        tv_plus_price = (TextView) findViewById(R.id.plus_price);
        img_plus_price = (RemoteImageView) findViewById(R.id.plus_img);
        tv_name = (TextView) findViewById(R.id.takeaway_product_detail_tv_name);
        iv_back = (ImageView) findViewById(R.id.takeaway_product_detail_iv_back);
        tv_content = (TextView) findViewById(R.id.takeaway_product_detail_tv_content);
        tv_discount = (TextView) findViewById(R.id.takeaway_product_detail_tv_dicount);
        tv_goodCount = (TextView) findViewById(R.id.takeaway_product_detail_tv_goodcount);
        tv_goodCountBottom = (TextView) findViewById(R.id.takeaway_product_detail_tv_goodcountbottom);
        tv_originalPrice = (TextView) findViewById(R.id.takeaway_product_detail_tv_retailprice);
        tv_price = (TextView) findViewById(R.id.takeaway_product_detail_tv_price);
        tv_soldCount = (TextView) findViewById(R.id.takeaway_product_detail_tv_solecount);
        iv_head = (ImageView) findViewById(R.id.takeaway_product_detail_iv_head);
        tv_bottomFreeDelivery = (TextView) findViewById(R.id.takeaway_product_detail_tv_freedelivery);
        ll_bottom = (LinearLayout) findViewById(R.id.takeway_product_detail_head_ll_bottom);
        ll_cart = (LinearLayout) findViewById(R.id.takeway_product_detail_ll_cart);
        iv_cart = (ImageView) findViewById(R.id.takeway_product_detail_bottom_iv_cart);
        tv_reduceBottom = (TextView) findViewById(R.id.takeway_product_detail_tv_reduce);
        tv_countBottom = (TextView) findViewById(R.id.takeway_product_detail_bottom_tv_count);
        tv_priceBottom = (TextView) findViewById(R.id.takeway_product_detail_bottom_tv_price);
        tv_sendPriceBottom = (TextView) findViewById(R.id.takeway_product_detail_bottom_tv_sendprice);
        lineBottom = findViewById(R.id.takeway_product_detail_bottom_line);
        tv_selfTakeBottom = (TextView) findViewById(R.id.takeway_product_detail_bottom_tv_selftype);
        tv_commitBottom = (TextView) findViewById(R.id.takeway_product_detail_bottom_tv_commit);
        tv_productCount = (TextView) findViewById(R.id.takeaway_product_detail_tv_count);
        iv_reduce = (ImageView) findViewById(R.id.takeaway_product_detail_iv_reduce);
        iv_add = (ImageView) findViewById(R.id.takeaway_product_detail_iv_add);
        ll_add = (LinearLayout) findViewById(R.id.takeaway_product_detail_ll_add);
        tv_Rest = (TextView) findViewById(R.id.takeway_product_detail_tv_rest);
        tv_msg = (TextView) findViewById(R.id.takeaway_product_detail_tv_msg);
        fl_Regular = (FrameLayout) findViewById(R.id.takeaway_product_detail_fl_choseregular);
        tv_regularCount = (TextView) findViewById(R.id.takeaway_product_detail_tv_regularcount);
        tv_goodRate = (TextView) findViewById(R.id.takeaway_product_detail_tv_goodrate);
        shopCarScrollView = (ScrollView) findViewById(R.id.takeaway_product_detail_scrollview);
        tv_bottomOriPrice = (TextView) findViewById(R.id.takeaway_product_detail_tv_oriprice);
        ll_shop = (LinearLayout) findViewById(R.id.buy_productdetail_ll_store);
        img_shop = (RemoteImageView) findViewById(R.id.buy_product_iv_storeimg);
        tv_shopName = (TextView) findViewById(R.id.buy_product_tv_storename);
        tv_shopCount = (TextView) findViewById(R.id.buy_product_tv_num);
        view_shopLine = findViewById(R.id.buy_productdetail_view_line);
        ll_shop.setVisibility(View.GONE);
        view_shopLine.setVisibility(View.GONE);
        viewPager = (IdeaViewPager) findViewById(R.id.takeaway_productdetail_viewPager_gallery);
        tv_galleryTip = (TextView) findViewById(R.id.takeaway_productdetail_tv_gallery_point);
        setupButtons();
    }

    /**
     * 初始化scroller的各区间及滚动监听（新版）
     */
    private void setupScrollSections() {

        header = (LinearLayout) findViewById(R.id.takeaway_productdetail_header);
        headerParent = (LinearLayout) findViewById(R.id.takeaway_productdetail_headerParent);
        radioGroup = (RadioGroup) findViewById(R.id.takeaway_productdetail_radioGroup);
        ideaScrollView = (IdeaScrollView) findViewById(R.id.takeaway_productdetail_ideaScrollView);
        viewPager = (IdeaViewPager) findViewById(R.id.takeaway_productdetail_viewPager_gallery);
        ll_line = (LinearLayout) findViewById(R.id.takeaway_productdetail_radioGroup_line);


        // The tab bar, its line and the underlines start fully transparent and fade in as the
        // header listener below reports scroll progress.
        ll_line.setAlpha(0);
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The visible frame's top is the status bar height, so the pager offset is the header's
        // natural height minus it; for example, a 200px header with a 60px status bar passes 140.
        ideaScrollView.setViewPager(viewPager, getMeasureHeight(headerParent) - rect.top);
        radioGroup.setAlpha(0);
        // The first tab is checked before radioCheckedListener is attached at the end of this
        // method, so this initial selection does not trigger a scroll.
        radioGroup.check(radioGroup.getChildAt(0).getId());
        one = findViewById(R.id.takeaway_productdetail_one);
        two = findViewById(R.id.takeaway_productdetail_comment);
        three_detail = (LinearLayout) findViewById(R.id.takeaway_productdetail_detail);
        four_recom = findViewById(R.id.takeaway_productdetail_new_recom);
        one_line = findViewById(R.id.takeaway_productdetail_view_line1);
        two_line = findViewById(R.id.takeaway_productdetail_view_line2);
        three_line = findViewById(R.id.takeaway_productdetail_view_line3);
        four_line = findViewById(R.id.takeaway_productdetail_view_line4);

        // Each underline gets an equal weight; the margins are narrower (20dp) with four tabs than
        // with three (30dp), so each line stays shorter than its tab.
        LinearLayout.LayoutParams linMParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        linMParams.weight = 1f;
        if (isShowRecommendProduct) {
            linMParams.leftMargin = PublicUtil.dip2px(20);
            linMParams.rightMargin = PublicUtil.dip2px(20);
        } else {
            linMParams.leftMargin = PublicUtil.dip2px(30);
            linMParams.rightMargin = PublicUtil.dip2px(30);
        }
        one_line.setLayoutParams(linMParams);
        two_line.setLayoutParams(linMParams);
        three_line.setLayoutParams(linMParams);
        four_line.setLayoutParams(linMParams);
        one_line.setVisibility(View.VISIBLE);
        two_line.setVisibility(View.INVISIBLE);
        three_line.setVisibility(View.INVISIBLE);
        if (isShowRecommendProduct) {
            four_line.setVisibility(View.INVISIBLE);
        } else {
            four_line.setVisibility(View.GONE);
        }

        if (!isShowRecommendProduct) {
            four_recom.setVisibility(View.GONE);
            four_line.setVisibility(View.GONE);
            // Removing the fourth RadioButton leaves three children, which match the three offsets
            // updateSectionDistances builds when recommendations are off.
            radioGroup.removeViewAt(3);
        }

        one_line.setAlpha(0);
        // The first underline is tinted for the current fade level but stays transparent until the
        // scroll listener raises its alpha.
        one_line.setBackgroundColor(getRadioCheckedAlphaColor(currentPercentage));  //第一个默认选中

        //设置通知可滚动的距离
        updateSectionDistances();
        ideaScrollView.setArrayDistance(sectionDistances);
        //监听ScrollView的渐变效果
        ideaScrollView.setOnScrollChangedColorListener(new IdeaScrollView.OnScrollChangedColorListener() {

            @Override
            public void onChanged(float percentage) {

                // Progress above 0.5 counts as fully opaque for the header; at 0.4 the header
                // becomes white with alpha (int)(0.4*255) = 102.
                float p = (percentage > 0.5f) ? 1.0f : percentage;
                int color = getAlphaColor(p);
                header.setBackgroundDrawable(new ColorDrawable(color));
                float alpha = 255 * p;
                // Past 0.3 progress the back icon switches to its dark variant and the to-top
                // button appears; at or below it they revert.
                if (percentage > 0.3f) {
                    iv_back.setBackgroundResource(R.drawable.black_back);
                    img_totop.setVisibility(View.VISIBLE);
                } else {
                    iv_back.setBackgroundResource(R.drawable.persondetail_backicon);
                    img_totop.setVisibility(View.GONE);
                }
                radioGroup.setAlpha(alpha);
                ll_line.setAlpha(alpha);
                one_line.setAlpha(alpha);
                two_line.setAlpha(alpha);
                three_line.setAlpha(alpha);
                if (isShowRecommendProduct) {
                    four_line.setAlpha(alpha);
                }

                // The unclamped progress is passed on, so tab text keeps fading in up to 1.0 while
                // the header is already opaque from 0.5.
                setRadioButtonTextColor(percentage);

            }

            @Override
            public void onChangedFirstColor(float percentage) {

            }

            @Override
            public void onChangedSecondColor(float percentage) {

            }
        });
        //监听ScrollView的提示点滑动效果
        ideaScrollView.setOnSelectedIndicateChangedListener(new IdeaScrollView.OnSelectedIndicateChangedListener() {

            @Override
            public void onSelectedChanged(int index) {
                // Clearing isNeedScrollTo while the scroll view selects a tab lets
                // radioCheckedListener recolor the tabs without calling setPosition back and
                // fighting the user's scroll; it is restored right after.
                isNeedScrollTo = false;
                radioGroup.check(radioGroup.getChildAt(index).getId());
                isNeedScrollTo = true;
            }
        });
        //监听ScrollView全部滑动区间
        ideaScrollView.setOnScrollChangeListener(new IdeaScrollView.OnScrollChangeListener() {


            @Override
            public void onScrollChange() {
                // With recommendations shown, offsets are rebuilt on each scroll change, so the
                // fourth offset follows the detail section's measured height as the page content
                // loads.
                if(isShowRecommendProduct){
                    updateSectionDistances();
                }
            }
        });
        //监听到顶部和底部的动作
        ideaScrollView.setOnScrollTopOrBottomListener(new IdeaScrollView.OnScrollTopOrBottom() {
            @Override
            public void onPosition(boolean isScrollToTop, boolean isScrollToBottom) {
                if(isScrollToBottom){
                    // Reaching the bottom requests the next recommended page only when more exist,
                    // the section is shown and no request is pending; isLoadingProduct is cleared
                    // in case 7 of MyHandler.
                    if(haveMoreProduct && isShowRecommendProduct && !isLoadingProduct){
                        isLoadingProduct = true;
                        getLikeProduct(7);
                    }
                }
            }
        });
        // Attached last so that the setup work above, including the initial check, runs without
        // triggering scrolls.
        radioGroup.setOnCheckedChangeListener(radioCheckedListener);
    }

    /**
     * Rebuilds the scroll offsets for each tab. secondSectionTop and thirdSectionTop are measured
     * once, while they are still 0. Example: one=600, headerParent=100, two=300, three_detail=800
     * gives [0, 500, 800, 1600].
     */
    private void updateSectionDistances() {

        if (secondSectionTop == 0) {
            secondSectionTop = getMeasureHeight(one) - getMeasureHeight(headerParent);
            thirdSectionTop = secondSectionTop + getMeasureHeight(two);

        }

        // Unlike the first two offsets, the fourth is recomputed on every call, because the detail
        // section grows once the web content finishes loading.
        fourthSectionTop = secondSectionTop + getMeasureHeight(two) + getMeasureHeight(three_detail);
        detailHeight = getMeasureHeight(three_detail);
        sectionDistances.clear();
        sectionDistances.add(0);
        sectionDistances.add(secondSectionTop);
        sectionDistances.add(thirdSectionTop);
        // Adding a fourth entry only with recommendations keeps the list length equal to the
        // number of tabs left in radioGroup.
        if (isShowRecommendProduct) {
            sectionDistances.add(fourthSectionTop);
        }
        ideaScrollView.setArrayDistance(sectionDistances);
    }

    /**
     * 为RadioButton设置文字颜色
     *
     * @param percentage 渐变的颜色比例
     */
    public void setRadioButtonTextColor(final float percentage) {

        // Repaints only when progress has moved at least 0.1 from the last applied value: after
        // 0.2, a report of 0.25 is skipped and 0.31 is applied.
        if (Math.abs(percentage - currentPercentage) >= 0.1f) {
            for (int i = 0; i < radioGroup.getChildCount(); ++i) {
                RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
                rb.setTextColor(rb.isChecked() ? getRadioCheckedAlphaColor(percentage) : getRadioAlphaColor(percentage));

                if (rb.isChecked()) {
                    // Moves the underline to the checked tab; it is tinted with the stored
                    // currentPercentage, which is updated just after this loop.
                    updateSectionIndicator(i, true);
                }
            }
            currentPercentage = percentage;
        }
    }

    /**
     * 更新区间提示点
     *
     * @param index
     * @param chechOrNot
     */
    private void updateSectionIndicator(int index, boolean chechOrNot) {
        // Each branch shows only the indicated section's underline; the fourth stays GONE, not
        // INVISIBLE, when recommendations are off, so it takes no width.
        if (index == 0) {//第一个区间
            one_line.setVisibility(View.VISIBLE);
            two_line.setVisibility(View.INVISIBLE);
            three_line.setVisibility(View.INVISIBLE);
            if (isShowRecommendProduct) {
                four_line.setVisibility(View.INVISIBLE);
            } else {
                four_line.setVisibility(View.GONE);
            }
            one_line.setBackgroundColor(chechOrNot ? getRadioCheckedAlphaColor(currentPercentage) : getRadioAlphaColor(currentPercentage));
        } else if (index == 1) {//第二个区间
            one_line.setVisibility(View.INVISIBLE);
            two_line.setVisibility(View.VISIBLE);
            three_line.setVisibility(View.INVISIBLE);
            if (isShowRecommendProduct) {
                four_line.setVisibility(View.INVISIBLE);
            } else {
                four_line.setVisibility(View.GONE);
            }
            two_line.setBackgroundColor(chechOrNot ? getRadioCheckedAlphaColor(currentPercentage) : getRadioAlphaColor(currentPercentage));
        } else if (index == 2) {//第三个区间
            one_line.setVisibility(View.INVISIBLE);
            two_line.setVisibility(View.INVISIBLE);
            three_line.setVisibility(View.VISIBLE);
            if (isShowRecommendProduct) {
                four_line.setVisibility(View.INVISIBLE);
            } else {
                four_line.setVisibility(View.GONE);
            }
            three_line.setBackgroundColor(chechOrNot ? getRadioCheckedAlphaColor(currentPercentage) : getRadioAlphaColor(currentPercentage));
        } else if (index == 3) {//第四个区间
            one_line.setVisibility(View.INVISIBLE);
            two_line.setVisibility(View.INVISIBLE);
            three_line.setVisibility(View.INVISIBLE);
            if (isShowRecommendProduct) {
                four_line.setVisibility(View.VISIBLE);
            }
            four_line.setBackgroundColor(chechOrNot ? getRadioCheckedAlphaColor(currentPercentage) : getRadioAlphaColor(currentPercentage));
            // Selecting the fourth section also starts loading recommended products, under the
            // same guards as reaching the bottom of the scroll view.
            if(isShowRecommendProduct && !isLoadingProduct && haveMoreProduct){
                isLoadingProduct = true;
                getLikeProduct(7);
            }
        }
    }

    /**
     * RadioGroup的当前选择条目改变事件
     */
    private RadioGroup.OnCheckedChangeListener radioCheckedListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int id) {
            // Runs both for taps and for programmatic checks; only a tap (isNeedScrollTo true)
            // scrolls the view to the checked section, while both recolor every tab and move the
            // underline.
            for (int i = 0; i < radioGroup.getChildCount(); ++i) {
                RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
                rb.setTextColor(rb.isChecked() ? getRadioCheckedAlphaColor(currentPercentage) : getRadioAlphaColor(currentPercentage));
                if (rb.isChecked() && isNeedScrollTo) {
                    ideaScrollView.setPosition(i);
                }
                if (rb.isChecked()) {
                    updateSectionIndicator(i, true);
                }
            }
        }
    };

    /**
     * 加载商品图片
     */
    private void loadGalleryImages() {
        System.out.println("viewPager>>" + viewPager);
        if (viewPager == null) //viewPager未初始化时直接返回
            return;
        // 设置图片区高度
        viewPager.getLayoutParams().height = FunctionPublic.getConvertValue(375);
        // The product's picture list must not be null here; an empty list leaves the pager empty
        // with the tip reading "1/0".
        mImageUrlArray = productVo.getDetailPicList();
        tv_galleryTip.setText("1/" + mImageUrlArray.size());
        RemoteImageView imgLoad_scenery;

        // The view list is cleared and refilled in place because the adapter built below keeps a
        // reference to this same list.
        if (viewPageViewList != null) {
            viewPageViewList.clear();
        }

        for (int i = 0; i < mImageUrlArray.size(); i++) {
            imgLoad_scenery = new RemoteImageView(mContext);
            imgLoad_scenery.setImageUrl(mImageUrlArray.get(i).getPicUrl());
            imgLoad_scenery.setScaleType(ImageView.ScaleType.FIT_XY);
            // Each image view's id is its index in the picture list.
            imgLoad_scenery.setId(i);
            viewPageViewList.add(imgLoad_scenery);
        }
        // The adapter and the page listener are created only once; later calls just refresh it, so
        // the listener is never registered twice.
        if (viewPagerAdapter == null) {
            viewPagerAdapter = new ViewPagerFragmentAdapter(viewPageViewList);
            viewPager.setAdapter(viewPagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Pages are zero-based, so the tip shows position + 1 out of the total, for
                    // example "3/5" on the third of five images.
                    tv_galleryTip.setText((position + 1) + "/" + mImageUrlArray.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } else {
            viewPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取组件的高度
     *
     * @param view
     * @return
     */
    public int getMeasureHeight(View view) {
        // An UNSPECIFIED spec measures the view's natural height regardless of parent limits; the
        // call re-measures the view, and callers use the result before the views are laid out.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }

    /**
     * 生成渐变色
     *
     * @param alpha
     * @return
     */
    public int getAlphaColor(float alpha) {
        // Pure white at the given opacity: 0.5 gives alpha (int)(127.5) = 127.
        return Color.argb((int) (alpha * 255), 255, 255, 255);
    }

    /**
     * 获取当前选择条目文字渐变色
     *
     * @param alpha
     * @return
     */
    public int getRadioCheckedAlphaColor(float alpha) {
        int color = FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR);
        // Takes the RGB channels of the theme color, drops its own alpha and applies the given
        // one; for 0xFF3366CC at 1.0 the result is argb(255, 51, 102, 204).
        int red = (color & 0xff0000) >> 16;
        int green = (color & 0x00ff00) >> 8;
        int blue = (color & 0x0000ff);
        return Color.argb((int) (alpha * 255), red, green, blue);
    }

    /**
     * 获取未被选中条目文字渐变色
     *
     * @param alpha
     * @return
     */
    public int getRadioAlphaColor(float alpha) {
        // Black text at the given opacity, used for tabs that are not checked.
        return Color.argb((int) (alpha * 255), 0, 0, 0);
    }

    /**
     * 追加商品列表数据并刷新货架
     */
    private void appendProductList(ArrayList<TakeawayProductVo> tempList, String result) {
        // Page 1 means a fresh list, so earlier items and the paging state are reset before the
        // new items are added.
        if (currPage == 1) {
            itemListProduct.clear();
            realPage = "1";
            realCount = "0";
        }
        if (tempList != null && tempList.size() > 0) {
            itemListProduct.addAll(tempList);
            // The page counter advances only when the reply had items, so an empty page is asked
            // for again next time.
            currPage++;
        }
        // Paging fields come from the same reply; realCount keeps its previous value when the
        // server sends none.
        TakeawayProductVo fatherProductVo = (TakeawayProductVo) JsonParserDyn.parseJson2Vo(result, TakeawayProductVo.class);
        if (fatherProductVo != null) {
            realPage = fatherProductVo.getRealPage();
            if (StringUtil.isNotNull(fatherProductVo.getRealCount())) {
                realCount = fatherProductVo.getRealCount();
            }
            productTotalCount = fatherProductVo.getCount();
        }
        if (adapterProduct == null) {
            adapterProduct = new ShopProductFragmentRightNineAdapter(mContext, itemListProduct, false, itemWidth);
            // The grid is navigation-only here, with the add-to-cart button hidden.
            adapterProduct.setNeedShowAddCar(false); //不展示加购按钮
            /**每个商品的点击处理 */
            adapterProduct.setProductItemClickListener(new ProductItemClickHandler());
            listViewProduct.setAdapter(adapterProduct);
        } else {
            adapterProduct.notifyDataSetChanged();
        }
        if (tempList != null && tempList.size() > 0) {
            // The list sits inside a scroll view, so its height is fixed from its children after
            // each non-empty page.
            setListViewHeightBasedOnChildren(listViewProduct, 0); // 定个高度
        }
        // Cleared after every reply, so the bottom-scroll and fourth-tab triggers stop requesting
        // until something sets it true again.
        haveMoreProduct = false;
    }

    /**
     * Every callback, including add and delete, just opens the tapped item's own detail page;
     * position indexes itemListProduct.
     */
    class ProductItemClickHandler implements ProductItemClickListener {

        @Override
        public void onRegularClick(int position) {
            openProductDetail(itemListProduct.get(position).getShopId(), itemListProduct.get(position).getProductId());
        }

        @Override
        public void onPopClick(int position) {
            openProductDetail(itemListProduct.get(position).getShopId(), itemListProduct.get(position).getProductId());
        }

        @Override
        public void onItemClick(String productId, String shopId) {
            openProductDetail(shopId, productId);
        }

        @Override
        public void onDelClick(int position) {
            openProductDetail(itemListProduct.get(position).getShopId(), itemListProduct.get(position).getProductId());
        }

        @Override
        public void onAddClick(int position, ImageView img) {
            openProductDetail(itemListProduct.get(position).getShopId(), itemListProduct.get(position).getProductId());
        }

    }

    /**
     * 处理购物车数据
     */
    private void applyShopCart(String result) {
        // The id strings are rebuilt from scratch on every cart reply.
        productIds = "";
        shopCartId = "";
        showPackName = JsonParserBuy.parseNodeResult(result, "showPackName");
        freeDeliveryPrice = JsonParserBuy.parseNodeResult(result, "freeDeliveryPrice");
        freeDeliveryPrice = "实付满" + freeDeliveryPrice + "元，免配送费";
        // The parsed list must not be null for the size check below; only the first shop group
        // (index 0) is read.
        tempList = (ArrayList<TakeawayShopcartVo>) JsonParserDyn.parseItem2Vo(result, new TypeToken<ArrayList<TakeawayShopcartVo>>() {
        }.getType(), "shoppingcartList");
        // When the cart popup has been shown, it is refreshed through initData with the new cart
        // list.
        if (haveShowPopCart) {
            initData();
        }

        if (tempList.size() > 0) {
            if (ll_packFee != null) {
                ll_packFee.setVisibility(View.VISIBLE);
            }
            // Joins the first group's product ids and cart ids with commas: products A and B give
            // "A,B".
            for (int i = 0; i < tempList.get(0).getProductList().size(); i++) {
                if (i == 0) {
                    productIds = tempList.get(0).getProductList().get(i).getProductId();
                    shopCartId = tempList.get(0).getProductList().get(i).getShoppingcartId();
                } else {
                    productIds += "," + tempList.get(0).getProductList().get(i).getProductId();
                    shopCartId += "," + tempList.get(0).getProductList().get(i).getShoppingcartId();
                }
            }

            tv_bottomOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
            // The struck-through original total appears only when it differs from the paid total,
            // for example ¥20 shown next to 18.5; both strings must parse as floats.
            if (Float.parseFloat(tempList.get(0).getTotalPrice()) != Float.parseFloat(tempList.get(0).getOriginTotalprice())) {
                tv_bottomOriPrice.setText(YYGYContants.moneyFlag + tempList.get(0).getOriginTotalprice());
                tv_bottomOriPrice.setVisibility(View.VISIBLE);
            } else {
                tv_bottomOriPrice.setVisibility(View.GONE);
            }

            tv_bottomFreeDelivery.setVisibility(View.GONE);
            tv_priceBottom.setText(YYGYContants.moneyFlag + tempList.get(0).getTotalPrice());
            tv_priceBottom.setVisibility(View.VISIBLE);
            // A remaining-to-minimum of "0" means the order can be placed, so the button becomes
            // "去结算" in the theme color and this activity handles its click; otherwise it shows the
            // shortfall, such as "差¥5起送", in gray.
            if ("0".equals(tempList.get(0).getToSendPrice())) {
                tv_commitBottom.setText("去结算");
                FunctionPublic.setTextColor(tv_commitBottom, "ffffff");
                tv_commitBottom.setOnClickListener(this);
                FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, tv_commitBottom);
                tv_priceBottom.setVisibility(View.VISIBLE);
            } else {
                tv_commitBottom.setText("差" + YYGYContants.moneyFlag + tempList.get(0).getToSendPrice() + "起送");
                FunctionPublic.setBackgroundColor("CC666666", tv_commitBottom);
                FunctionPublic.setTextColor(tv_commitBottom, "ffffff");
            }
            if (StringUtil.isNotNull(tempList.get(0).getSaleMsg())) {
                tv_reduceBottom.setText(tempList.get(0).getSaleMsg());
                if (tv_reducePop != null) {
                    tv_reducePop.setText(tempList.get(0).getSaleMsg());
                }
            }
            // The badge shows only for a positive total count; FunctionPublic.str2int converts the
            // count text.
            if (FunctionPublic.str2int(tempList.get(0).getTotalCount()) > 0) {
                tv_countBottom.setVisibility(View.VISIBLE);
                tv_countBottom.setText(tempList.get(0).getTotalCount());
            } else {
                tv_countBottom.setVisibility(View.GONE);
            }

        } else {
            // With an empty cart the button shows the shop's starting price, gets no click
            // listener, and the bar shows the free-delivery text and the product's reduction
            // message instead of prices.
            if (tv_commitBottom != null && productVo != null) {
                tv_commitBottom.setText(YYGYContants.moneyFlag + productVo.getStartPrice() + "起送");
                FunctionPublic.setBackgroundColor("CC666666", tv_commitBottom);
            }
            tv_bottomOriPrice.setVisibility(View.GONE);
            tv_priceBottom.setVisibility(View.GONE);
            tv_bottomFreeDelivery.setVisibility(View.VISIBLE);
            tv_bottomFreeDelivery.setText(freeDeliveryPrice);
            tv_commitBottom.setOnClickListener(null);
            if (tv_totalPrice != null) {
                tv_totalPrice.setVisibility(View.GONE);
            }
            tv_countBottom.setVisibility(View.GONE);

            if (productVo != null) {
                tv_reduceBottom.setText(productVo.getReduceMsg());
                if (tv_reducePop != null) {
                    tv_reducePop.setText(productVo.getReduceMsg());
                }
            }

        }

    }

    //老布局的设置数据
    protected void setData() {
        // Uses the same shared fill steps as the new layout, then the old layout's rating text,
        // gallery and full comment list.
        setShopStatus();
        setPlusStatus();
        setProductData();
        setBottomShopCarData();
        setShopCarAndRegular();

        if (productVo.getCommLists() != null && productVo.getCommLists().size() > 0) {
            tv_goodRate.setText("(" + "好评率" + productVo.getGoodRate() + ")");
        } else {
            tv_goodRate.setText("(" + "暂无评论）");
        }
        loadGalleryImages();

        // Every comment gets empty like and unlike lists before it reaches the adapter.
        for (int i = 0; productVo.getCommLists() != null && i < productVo.getCommLists().size(); i++) {
            productVo.getCommLists().get(i).setLikeDish(new ArrayList<>());
            productVo.getCommLists().get(i).setUnLikeDish(new ArrayList<>());
        }
        if (adapter == null) {
            adapter = new ShopCommListAdapter(mContext, productVo.getCommLists(), "1");
            listView_comment.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The comment list is nested in a scroll view, so its height is fixed from its children.
        PublicUtil.setListViewHeightBasedOnChildren(listView_comment); // 定个高度
        listView_comment.onFootNodata(0, 0);

        //滚动回顶部并隐藏加载框
        handler.post(new Runnable() {
            @Override
            public void run() {
                shopCarScrollView.scrollTo(0, 0);
                load.hidden();
            }
        });
    }

    //新布局的设置数据
    protected void setDetailStyleDate() {
        // The recommendation header follows the product flag on every call, while the section
        // layout itself was fixed when the views were set up.
        if ("1".equals(productVo.getIsShowRecommend())) {
            if (likeStyle != null) {
                likeStyle.setVisibility(View.VISIBLE);
                likeStyle.setRecommendTitle(productVo.getRecommendTitle());
            }
        } else {
            if (likeStyle != null) {
                likeStyle.setVisibility(View.GONE);
            }
        }

        setShopStatus();
        setPlusStatus();
        setProductData();
        setBottomShopCarData();
        setShopCarAndRegular();

        // Everything in this block (web detail, gallery and comments) is built only on the first
        // call; later calls, such as reloads after cart operations, refresh only the shared parts
        // above and the section offsets.
        if (web_detail == null) {
            web_detail = new WebView(this);
            FrameLayout.LayoutParams webParams = new FrameLayout.LayoutParams(YYGYContants.screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
            web_detail.setLayoutParams(webParams);
            ll_webviewDetail.removeAllViews();
            ll_webviewDetail.addView(web_detail);
            //支持javascript
            WebSettings settings = web_detail.getSettings();
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setSavePassword(false);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setLoadWithOverviewMode(true);
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setDefaultTextEncodingName("UTF-8");
            settings.setAllowFileAccess(true);
            web_detail.setVerticalScrollBarEnabled(false);
            // The cache is cleared as the view is created, before any content loads.
            web_detail.clearCache(true);
            try {
                // Video parameters apply only when the extension object is available; any failure
                // is logged and the page still loads.
                if (web_detail.getX5WebViewExtension() != null) {
                    Bundle data = new Bundle();
                    data.putBoolean("standardFullScreen", false);
                    data.putBoolean("supportLiteWnd", false);
                    data.putInt("DefaultVideoScreen", 1);
                    web_detail.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Exposes this activity to page script as "jsclick", so the HTML can call showImage
            // when a picture is tapped.
            web_detail.addJavascriptInterface(this, "jsclick");
            web_detail.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // Every navigation is routed to WebViewSchemaUtil and true is returned, so the
                    // web view itself never follows a link.
                    WebViewSchemaUtil.jump2diffFunction(TakeAwayProductDetailNew.this, url);

                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Toggling visibility forces a redraw once the content is in; offsets are then
                    // rebuilt because the detail section's height is only known at this point.
                    web_detail.setVisibility(View.INVISIBLE);
                    web_detail.setVisibility(View.VISIBLE);
                    updateSectionDistances();
                }
            });

            String codequery;
            try {
                // The HTML arrives URL-encoded and is decoded first; if decoding or loading
                // throws, the error is logged and the detail area stays empty.
                codequery = URLDecoder.decode(productVo.getDetailIntro(), "utf-8");
                web_detail.loadDataWithBaseURL(null, codequery, "text/html", "utf-8", null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //设置图片轮播数据
            loadGalleryImages();

            //设置商品评论
            if (productVo.getCommLists() != null && productVo.getCommLists().size() > 0) {
                tv_goodRate.setText("(" + "好评率" + productVo.getGoodRate() + ")");
            } else {
                // With no comments this layout shows a 100% rating, where the old layout shows
                // "暂无评论".
                tv_goodRate.setText("(" + "好评率100%)");
            }

            // Only the first comment is shown, through a new one-item list; tv_seeAllComment leads
            // to the full list.
            if (productVo.getCommLists() != null && productVo.getCommLists().size() > 0) {  // 评价最多展示一条
                for (int i = 0; i < productVo.getCommLists().size(); i++) {
                    productVo.getCommLists().get(i).setLikeDish(new ArrayList<>());
                    productVo.getCommLists().get(i).setUnLikeDish(new ArrayList<>());
                }
                ArrayList<CommListInfoVo> newCommList = new ArrayList<>();
                newCommList.add(productVo.getCommLists().get(0));
                if (adapter == null) {
                    adapter = new ShopCommListAdapter(mContext, newCommList, "1");
                    listView_comment.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                PublicUtil.setListViewHeightBasedOnChildren(listView_comment); // 定个高度
                listView_comment.onFootNodata(0, 0);
                listView_comment.setVisibility(View.VISIBLE);
                tv_seeAllComment.setVisibility(View.VISIBLE);
                tv_nocomment_line.setVisibility(View.GONE);
            } else {
                listView_comment.setVisibility(View.GONE);
                tv_seeAllComment.setVisibility(View.GONE);
                tv_nocomment_line.setVisibility(View.VISIBLE);
            }

        }


        //更新各板块的位置
        updateSectionDistances();
    }


    //设置点击详情图片跳转到图片详情
    @JavascriptInterface
    public void showImage(final int position, String message) {
        // Script calls arrive off the UI thread, so the viewer is started on it; position indexes
        // the product's picture list.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isClickPic = true;
                Intent intent = new Intent(mContext, PhotoViewPagerActivity.class);
                intent.putExtra(PhotoViewPagerActivity.PARAM_PICURLS, productVo.getPics());
                intent.putExtra(PhotoViewPagerActivity.PARAM_INITPOSITION, position);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onDestroy() {
        // The web view is emptied and destroyed with the activity and the field is cleared, so
        // nothing touches it afterwards.
        super.onDestroy();
        if (web_detail != null) {
            web_detail.loadUrl(null);
            web_detail.destroy();
            web_detail = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the cart once when another screen has flagged it, then clears the flag. A page
        // still waiting for its detail leaves the flag to the page below.
        if (needRefresh && productVo != null) {
            needRefresh = false;
            getShoppingCart(2);
        }
    }

    /**
     * Opens another instance of this activity for the chosen product, placed on top of the current
     * one.
     */
    private void openProductDetail(String shopId, String productId) {
        Intent intent = new Intent(mContext, TakeAwayProductDetailNew.class);
        intent.putExtra("productId", productId);
        intent.putExtra("shopId", shopId);
        mContext.startActivity(intent);
    }

    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each reply carries its raw result text under "soresult"; msg.what is the code passed
            // when the request started.
            String result = msg.getData().getString("soresult");

            switch (msg.what) {

                case 1: // 商品详情

                    if (loadDialog != null) {
                        loadDialog.dismiss();
                    }
                    // A no-data marker, a network error marker or a failed result check closes the
                    // page, as does a reply that cannot be parsed.
                    if (!WebServiceRequest.NO_DATA.equals(result) && !WebServiceRequest.WEB_ERROR.equals(result)
                            && YYGYContants.checkResult(result)) {
                        productVo = (TakeawayProductVo) JsonParserUtil.parseJson2Vo(result, TakeawayProductVo.class);
                        if (productVo != null) {

                            // The shop id is replaced by the server's value, so later cart
                            // requests use the product's real shop.
                            shopId = productVo.getShopId();
                            standardList = productVo.getStandardList();

                            applyDetailLayout(productVo.getIsShowDetailIntro());
                        } else {
                            initToast("数据加载失败");
                            finish();
                        }
                    } else {
                        finish();
                    }

                    break;

                case 2: // 购物车
                    if (YYGYContants.checkResult(result)) {
                        applyShopCart(result);
                    }
                    break;

                // After any cart operation the whole detail is reloaded, which through
                // applyDetailLayout also fetches the cart again.
                case 4:
                case 5:
                case 6: // 购物车操作
                    if (YYGYContants.checkResult(result)) {
                        getDetail(1);
                    } else {
                        initToast("操作失败");
                    }
                    break;
                case 7: // 推荐商品
                    // The page is appended even when parsing yields nothing, and the loading flag
                    // is cleared either way, so a later trigger may request again.
                    ArrayList<TakeawayProductVo> tempList = (ArrayList<TakeawayProductVo>) JsonParserDyn.parseItem2Vo(result,
                            new TypeToken<ArrayList<TakeawayProductVo>>() {
                            }.getType(), "productList");
                    appendProductList(tempList, result);
                    isLoadingProduct = false;
                    break;

                default:
                    break;
            }


        }


    }

}
