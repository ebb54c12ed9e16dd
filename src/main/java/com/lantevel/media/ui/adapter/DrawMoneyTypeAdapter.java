/*
 * Renders each bound withdrawal method as a list row whose icon is chosen by the item's platform
 * code, reusing rows through a holder kept in the row tag. Platforms 1 and 2 also show a text
 * label. Platforms 3, 4 and 5 show only the icon, and platform 5 also shows a flag unless
 * setShowFlag(true) was called. The row at selectedPosition gets a distinct background.
 * setSelectedPosition redraws the list, but setShowFlag does not, so a new flag setting shows only
 * on the next redraw.
 */
package com.lantevel.media.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantevel.media.R;
import com.lantevel.media.model.response.DrawMoneyBindsItem;

public class DrawMoneyTypeAdapter extends ItemListAdapter<DrawMoneyBindsItem> {
    private Context context;
    /**
     * -1 selects no row, so every row starts with the grey background.
     */
    private int selectedPosition = -1;
    /**
     * Defaults to false, which makes the flag visible on platform 5 rows.
     */
    private boolean showFlag = false;

    public DrawMoneyTypeAdapter(Context context) {
        this.context = context;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setShowFlag(boolean showFlag) {
        this.showFlag = showFlag;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawMoneyBindsItem item = items.get(position);
        final DrawMoneyTypeViewHolder holder;
        if (convertView == null) {
            holder = new DrawMoneyTypeViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_drawmoney_type, null);
            holder.iconIv = (ImageView) convertView.findViewById(R.id.icon);
            holder.typeTv = (TextView) convertView.findViewById(R.id.typeTv);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.contentLin);
            holder.flagTv = (TextView) convertView.findViewById(R.id.flag);
            convertView.setTag(holder);
        } else {
            holder = (DrawMoneyTypeViewHolder) convertView.getTag();
        }


        // The flag is hidden first on every bind, because a recycled row may last have shown a
        // platform 5 item.
        holder.flagTv.setVisibility(View.GONE);
        // A platform code outside 1 to 5 matches no branch, so the icon and label stay as the
        // recycled row left them.
        if (item.getPlatform() == 1) {
            holder.iconIv.setImageResource(R.mipmap.ic_withdraw_wechat);
            holder.typeTv.setText(context.getResources().getString(R.string.wechat));
            holder.typeTv.setVisibility(View.VISIBLE);

        } else if (item.getPlatform() == 2) {
            holder.iconIv.setImageResource(R.mipmap.ic_withdraw_alipay);
            holder.typeTv.setText(context.getResources().getString(R.string.alipay));
            holder.typeTv.setVisibility(View.VISIBLE);

        } else if (item.getPlatform() == 3) {
            holder.iconIv.setImageResource(R.mipmap.ic_withdraw_upi);
            holder.typeTv.setVisibility(View.GONE);

        } else if (item.getPlatform() == 4) {
            holder.iconIv.setImageResource(R.mipmap.ic_withdraw_bank);
            holder.typeTv.setVisibility(View.GONE);
        }else if (item.getPlatform() == 5) {
            holder.iconIv.setImageResource(R.mipmap.ic_withdraw_paytm);
            holder.typeTv.setVisibility(View.GONE);
            if(!showFlag){
                holder.flagTv.setVisibility(View.VISIBLE);
            }

        }

        // Both branches set the background, so a recycled row does not carry over the previous
        // row's highlight.
        if (position == selectedPosition) {
            holder.contentLayout.setBackgroundResource(R.drawable.bg_corner_edge_ff5252_8);
        } else {
            holder.contentLayout.setBackgroundResource(R.drawable.bg_corner_edge_ebebeb_8);
        }


        return convertView;
    }

    public final class DrawMoneyTypeViewHolder {
        private ImageView iconIv;
        private TextView typeTv;
        private LinearLayout contentLayout;
        private TextView flagTv;
    }

}
