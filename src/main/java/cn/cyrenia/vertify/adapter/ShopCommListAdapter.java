/*
 * Shows reviews as plain text rows, with user and time on the first line and the content below,
 * from a list that may be null.
 */
package cn.cyrenia.vertify.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.cyrenia.mcd.vo.reserve.liveService.CommListInfoVo;

/** 评论列表 */
public class ShopCommListAdapter extends BaseAdapter {

    Context context;
    ArrayList<CommListInfoVo> list;

    public ShopCommListAdapter(Context context, ArrayList<CommListInfoVo> list, String type) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never reached for it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is assumed to be a TextView created here.
        TextView tv = convertView == null ? new TextView(context) : (TextView) convertView;
        CommListInfoVo vo = list.get(position);
        tv.setText(vo.getUserName() + "  " + vo.getCommentTime() + "\n" + vo.getContent());
        return tv;
    }
}
