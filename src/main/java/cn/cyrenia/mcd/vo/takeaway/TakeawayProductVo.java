/*
 * Holds one takeaway product as Gson decodes it. The same shape serves as the detail record, a
 * line in a shop's cart, an entry in the recommended list, and a detail picture. Amounts and
 * counts arrive as strings and are shown as they are or parsed with FunctionPublic.str2int.
 */
package cn.cyrenia.mcd.vo.takeaway;

import java.util.ArrayList;

import cn.cyrenia.mcd.vo.reserve.liveService.CommListInfoVo;

/** 外卖商品：详情、详情图片、购物车条目与推荐商品共用 */
public class TakeawayProductVo {

    /**
     * isRest equal to "1" marks the shop as resting, which the detail page uses to hide ordering.
     * goodCount is the quantity already in the cart, where null or non-numeric counts as 0.
     * standard is the spec chosen for a cart line, such as "小份".
     */
    private String productId, shopId, productName, content, price, retailPrice, soldCount, discount, goodRate,
            isShowRecommend, recommendTitle, detailIntro, picUrl, plusPrice, isRest, startPrice, deliveryPrice,
            reduceMsg, goodCount, shoppingcartId, standard, realPage, realCount, count;
    /**
     * Unlike the flags above, this one is decoded as a number.
     */
    private int isShowDetailIntro;
    private String[] pics;
    private ArrayList<String> standardList;
    /**
     * Each detail picture is itself a TakeawayProductVo, normally with only picUrl used, so the
     * type nests.
     */
    private ArrayList<TakeawayProductVo> detailPicList;
    private ArrayList<CommListInfoVo> commLists;

    public String getProductId() { return productId; }
    public String getShopId() { return shopId; }
    public String getProductName() { return productName; }
    public String getContent() { return content; }
    public String getPrice() { return price; }
    public String getRetailPrice() { return retailPrice; }
    public String getSoldCount() { return soldCount; }
    public String getDiscount() { return discount; }
    public String getGoodRate() { return goodRate; }
    public String getIsShowRecommend() { return isShowRecommend; }
    public String getRecommendTitle() { return recommendTitle; }
    public String getDetailIntro() { return detailIntro; }
    public String getPicUrl() { return picUrl; }
    public String getPlusPrice() { return plusPrice; }
    public String getIsRest() { return isRest; }
    public String getStartPrice() { return startPrice; }
    public String getDeliveryPrice() { return deliveryPrice; }
    public String getReduceMsg() { return reduceMsg; }
    public String getGoodCount() { return goodCount; }
    public String getShoppingcartId() { return shoppingcartId; }
    public String getStandard() { return standard; }
    public String getRealPage() { return realPage; }
    public String getRealCount() { return realCount; }
    public String getCount() { return count; }
    public int getIsShowDetailIntro() { return isShowDetailIntro; }
    public String[] getPics() { return pics; }
    public ArrayList<String> getStandardList() { return standardList; }
    public ArrayList<TakeawayProductVo> getDetailPicList() { return detailPicList; }
    public ArrayList<CommListInfoVo> getCommLists() { return commLists; }
}
