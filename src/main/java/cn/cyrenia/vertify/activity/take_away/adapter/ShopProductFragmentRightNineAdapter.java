/*
 * Lays out products two to a row in a ListView: each row builds up to two item views of a fixed
 * width with a square picture, and passes add and open taps to a ProductItemClickListener.
 */
package cn.cyrenia.vertify.activity.take_away.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import cn.cyrenia.ckj11175623.R;
import cn.cyrenia.ckj11175623.YYGYContants;
import cn.cyrenia.mcd.vo.takeaway.TakeawayProductVo;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.vertify.activity.take_away.ProductItemClickListener;

/** 商品列表，每行两个 */
public class ShopProductFragmentRightNineAdapter extends BaseAdapter {

    Context context;
    ArrayList<TakeawayProductVo> list;
    int itemWidth;
    boolean needShowAddCar = true;
    ProductItemClickListener listener;

    public ShopProductFragmentRightNineAdapter(Context context, ArrayList<TakeawayProductVo> list, boolean isShop, int itemWidth) {
        this.context = context;
        this.list = list;
        this.itemWidth = itemWidth;
    }

    public void setNeedShowAddCar(boolean needShowAddCar) {
        this.needShowAddCar = needShowAddCar;
    }

    public void setProductItemClickListener(ProductItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Rounds up, so 5 products give 3 rows, the last holding one.
        return (list.size() + 1) / 2;
    }

    @Override
    public Object getItem(int position) {
        // Returns the first product of the row, not a single item.
        return list.get(position * 2);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        LinearLayout ll = new LinearLayout(context);
        // The bound stops at the list end, so an odd last row has one item. A new row is built on
        // every call, and convertView is not reused.
        for (int i = row * 2; i < Math.min(row * 2 + 2, list.size()); i++) {
            // position is the index into the product list, not the row. Row 2, second slot, gives
            // position 5.
            final int position = i;
            final TakeawayProductVo vo = list.get(i);
            View item = LayoutInflater.from(context).inflate(R.layout.takeaway_product_item, ll, false);
            item.getLayoutParams().width = itemWidth;
            RemoteImageView img = (RemoteImageView) item.findViewById(R.id.item_iv_pic);
            // The height is set equal to the width, so the picture is square.
            img.getLayoutParams().height = itemWidth;
            img.setImageUrl(vo.getPicUrl());
            ((TextView) item.findViewById(R.id.item_tv_name)).setText(vo.getProductName());
            ((TextView) item.findViewById(R.id.item_tv_price)).setText(YYGYContants.moneyFlag + vo.getPrice());
            final ImageView iv_add = (ImageView) item.findViewById(R.id.item_iv_add);
            iv_add.setVisibility(needShowAddCar ? View.VISIBLE : View.GONE);
            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener must be set before any tap, since it is called without a null
                    // check.
                    listener.onAddClick(position, iv_add);
                }
            });
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(vo.getProductId(), vo.getShopId());
                }
            });
            ll.addView(item);
        }
        return ll;
    }
}
