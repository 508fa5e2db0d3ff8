/*
 * Callbacks from a product list row back to its screen. ShopProductFragmentRightNineAdapter calls
 * onAddClick with the index into its product list and the tapped add icon, and onItemClick with
 * the product's and shop's ids.
 */
package cn.cyrenia.vertify.activity.take_away;

import android.widget.ImageView;

public interface ProductItemClickListener {

    void onRegularClick(int position);

    void onPopClick(int position);

    void onItemClick(String productId, String shopId);

    void onDelClick(int position);

    void onAddClick(int position, ImageView img);
}
