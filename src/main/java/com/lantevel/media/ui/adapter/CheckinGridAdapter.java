/*
 * Binds one grid cell per check-in day and picks the icon, text colour and background from three
 * states in order of priority: today, already checked in, not yet checked in. The label shows a
 * "signed" text for today and the day's own text for other days. A reward line shows either a cash
 * amount or a profit number and is hidden when neither is positive.
 */
package com.lantevel.media.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantevel.media.R;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.model.im.SingleDay;

public class CheckinGridAdapter extends BaseQuickAdapter<SingleDay, BaseViewHolder> {

    private int serial;

    public CheckinGridAdapter() {
        super(R.layout.listitem_checkin);
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    @Override
    protected void convert(BaseViewHolder holder, SingleDay item) {
        if (item == null) {
            return;
        }
        // Today's flag is tested before getCheckin, so a day that is today and also has checkin 1
        // gets the today look.
        if (item.isTody_pri()) {
            holder.setImageResource(R.id.icon, R.mipmap.ic_checkindialog_unsigned);
            holder.setTextColor(R.id.dayTv, mContext.getResources().getColor(R.color.txt_FAD015));
            holder.setBackgroundRes(R.id.topLin, R.drawable.bg_corner_ffb219_4);
        } else if (item.getCheckin()==1) {
            holder.setImageResource(R.id.icon, R.mipmap.ic_checkindialog_signed);
            holder.setTextColor(R.id.dayTv, mContext.getResources().getColor(R.color.txt_C2C2C2));
            holder.setBackgroundRes(R.id.topLin, R.drawable.bg_corner_f6f6f6_4);
        } else {
            holder.setImageResource(R.id.icon, R.mipmap.ic_checkindialog_coin);
            holder.setTextColor(R.id.dayTv, mContext.getResources().getColor(R.color.txt_787878));
            holder.setBackgroundRes(R.id.topLin, R.drawable.bg_corner_f6f6f6_4);
        }

        if (item.isTody_pri()) {
            holder.setText(R.id.dayTv, R.string.signed);
        } else {
            holder.setText(R.id.dayTv, StringUtils.nullToEmpty(item.getDayStr_pri()));
        }

        // setGone with true makes the view visible and false hides it. Amount takes priority over
        // profit, so amount 5 with profit 3 shows the cash unit followed by 5.
        if (item.getAmount() > 0) {
            holder.setGone(R.id.amountTv, true);
            holder.setText(R.id.amountTv, mContext.getString(R.string.cash_unit) + item.getAmount());
            if (item.isTody_pri()) {
                holder.setTextColor(R.id.amountTv, mContext.getResources().getColor(R.color.white));
            } else  if (item.getCheckin()==1) {
                holder.setTextColor(R.id.amountTv, mContext.getResources().getColor(R.color.txt_C2C2C2));
            } else {
                holder.setTextColor(R.id.amountTv, mContext.getResources().getColor(R.color.txt_F5A623));
            }
        } else if (item.getProfit() > 0) {
            holder.setGone(R.id.amountTv, true);
            holder.setText(R.id.amountTv, "" + item.getProfit());
            if (item.isTody_pri()) {
                holder.setTextColor(R.id.amountTv, mContext.getResources().getColor(R.color.white));
            } else  if (item.getCheckin()==1) {
                holder.setTextColor(R.id.amountTv, mContext.getResources().getColor(R.color.txt_C2C2C2));
            } else {
                // Only this colour, for a day not yet checked in, differs from the amount branch;
                // the today and checked-in colours are the same in both branches.
                holder.setTextColor(R.id.amountTv, mContext.getResources().getColor(R.color.txt_717171));
            }
        } else {
            // The reward line has to be hidden here because a recycled cell could still show the
            // previous day's reward.
            holder.setGone(R.id.amountTv, false);
        }

    }
}
