/*
 * Holds one shop's cart as Gson decodes it: totals as strings plus the product lines. The detail
 * page reads the total and the lines when filling the cart popup.
 */
package cn.cyrenia.mcd.vo.takeaway;

import java.util.ArrayList;

/** 一个店铺的购物车 */
public class TakeawayShopcartVo {

    private String totalPrice, originTotalprice, toSendPrice, saleMsg, totalCount;
    /**
     * Each line is a TakeawayProductVo whose goodCount is the quantity and whose price is the unit
     * price, as the popup text shows.
     */
    private ArrayList<TakeawayProductVo> productList;

    public String getTotalPrice() { return totalPrice; }
    public String getOriginTotalprice() { return originTotalprice; }
    public String getToSendPrice() { return toSendPrice; }
    public String getSaleMsg() { return saleMsg; }
    public String getTotalCount() { return totalCount; }
    public ArrayList<TakeawayProductVo> getProductList() { return productList; }
}
