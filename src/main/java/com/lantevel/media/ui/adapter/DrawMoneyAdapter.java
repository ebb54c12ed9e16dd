/*
 * Renders each withdrawal amount option as a list row, reusing inflated rows through a view holder
 * kept in the row's tag. A row shows the amount with an "Rs" suffix, a hint that depends on
 * whether the amount is positive, a fee line, a flag when the item's privilege is 1, and a
 * highlighted background, check icon and red fee text for the one selected position. Selection
 * lives in selectedPosition and starts at -1, so no row is highlighted at first. Changing it
 * through setSelectedPosition redraws every row.
 */
package com.lantevel.media.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantevel.media.R;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.model.response.DrawMoneyItem;

public class DrawMoneyAdapter extends ItemListAdapter<DrawMoneyItem> {
    private Context context;
    /**
     * -1 matches no row, because the positions passed to getView are never negative.
     */
    private int selectedPosition = -1;

    public DrawMoneyAdapter(Context context) {
        this.context = context;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // notifyDataSetChanged makes getView run again, so the old row loses its highlight and the
        // new one gains it.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawMoneyItem item = items.get(position);
        final DrawMoneyViewHolder holder;
        if (convertView == null) {
            holder = new DrawMoneyViewHolder();
            // Inflated with a null root, so the item layout's own root layout params are not
            // applied against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_drawmoney, null);
            holder.amountTv = (TextView) convertView.findViewById(R.id.moneyTv);
            holder.hintTv = (TextView) convertView.findViewById(R.id.tv2);
            holder.subTv = (TextView) convertView.findViewById(R.id.subTv);
            holder.flagTv = (TextView) convertView.findViewById(R.id.flag);
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.contentRe);
            holder.selectFlagIv = (ImageView) convertView.findViewById(R.id.selectFlag);
            // The holder kept in the tag lets a recycled row skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (DrawMoneyViewHolder) convertView.getTag();
        }

        // An empty amount shows a blank amount and hint. A
        // non-numeric amount makes parseDouble throw.
        if(!StringUtils.isEmpty(item.getAmount())){
            // For example, "100" shows "100Rs" with the draw hint, while "0" or a negative amount
            // hides the amount view and shows the draw-all hint instead.
            if(Double.parseDouble(item.getAmount()) > 0){
                holder.amountTv.setVisibility(View.VISIBLE);
                if(!StringUtils.isEmpty(item.getAmount())){
                    holder.amountTv.setText(item.getAmount()+"Rs");
                }else{
                    holder.amountTv.setText("");
                }
                holder.hintTv.setText(R.string.do_draw_grid);
            }else{
                holder.amountTv.setVisibility(View.GONE);
                holder.hintTv.setText(R.string.draw_all);
            }
        }else{
            holder.amountTv.setVisibility(View.VISIBLE);
            holder.amountTv.setText("");
            holder.hintTv.setText("");
        }

        // The fee string resource is formatted with the item's final fee value.
        if (item.isHasFee_pri()){
            holder.subTv.setText(context.getString(R.string.fee_for_bank,item.getFinalFee_pri()));
        }else {
            holder.subTv.setText(context.getResources().getString(R.string.free_fee));
        }

        if (item.getPrivilege() == 1){
            holder.flagTv.setVisibility(View.VISIBLE);
        }else {
            holder.flagTv.setVisibility(View.GONE);
        }

        // Every branch sets the background, the icon visibility and the fee text colour, so a
        // recycled row never keeps the previous row's selection look.
        if (position == selectedPosition){
            holder.contentLayout.setBackgroundResource(R.drawable.bg_corner_edge_ff5252_fff5f6_8);
            holder.selectFlagIv.setVisibility(View.VISIBLE);
            holder.subTv.setTextColor(context.getResources().getColor(R.color.bg_FF5252));

        }else {
            holder.contentLayout.setBackgroundResource(R.drawable.bg_corner_edge_ff5252_8);
            holder.selectFlagIv.setVisibility(View.GONE);
            holder.subTv.setTextColor(context.getResources().getColor(R.color.txt_999999));
        }


        return convertView;
    }

    /**
     * Caches the row's child views so binding can reuse them without searching the layout again.
     */
    public final class DrawMoneyViewHolder {
        private TextView amountTv;
        private TextView hintTv;
        private TextView subTv;
        private TextView flagTv;
        private RelativeLayout contentLayout;
        private ImageView selectFlagIv;
    }

}
