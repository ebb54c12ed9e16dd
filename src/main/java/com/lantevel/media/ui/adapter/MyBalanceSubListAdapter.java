/*
 * Binds account-flow rows with a yyyy-MM-dd date, the description and a signed, coloured amount.
 * The type set by the caller chooses between a whole-number amount and the string formatted
 * through rs1.
 */
package com.lantevel.media.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantevel.media.R;
import com.lantevel.media.cache.ClickGuard;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.model.response.AccountFlowItem;

public class MyBalanceSubListAdapter extends BaseQuickAdapter<AccountFlowItem, BaseViewHolder> {

    // 1 shows the amount as a whole number
    private int type;

    public MyBalanceSubListAdapter() {
        super(R.layout.listitem_mybalance_sublist);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder holder, AccountFlowItem item) {
        if (item == null) {
            return;
        }
        // A time of zero or less clears the text, so a recycled row doesn't keep an old date.
        if (item.getCreateTime() > 0) {
            holder.setText(R.id.timeTv, ClickGuard.formatDate(item.getCreateTime(), "yyyy-MM-dd"));
        } else {
            holder.setText(R.id.timeTv, "");
        }
        holder.setText(R.id.sourceTv, StringUtils.nullToEmpty(item.getDescription()));

        // The amount string is parsed as a double and cast to int, which truncates toward zero:
        // "12.7" shows as "+ 12". A null or empty amount shows 0, and a non-numeric string makes
        // parseDouble throw NumberFormatException.
        if(type == 1){
            double money1 = 0;
            if (!StringUtils.isEmpty(item.getAmount())) {
                money1 = Double.parseDouble(item.getAmount());
            }
            // The sign and colour come from source, not from the amount: a source of 0 or above
            // gives "+ " in bg_FF5252, and a negative source gives "- " in txt_999999.
            if(item.getSource() >= 0){
                holder.setTextColor(R.id.moneyTv, mContext.getResources().getColor(R.color.bg_FF5252));
                holder.setText(R.id.moneyTv, "+ " + ((int)money1));
            }else{
                holder.setTextColor(R.id.moneyTv, mContext.getResources().getColor(R.color.txt_999999));
                holder.setText(R.id.moneyTv, "- " + ((int)money1));
            }
        }else{
            if (item.getSource() >= 0) {
                holder.setTextColor(R.id.moneyTv, mContext.getResources().getColor(R.color.bg_FF5252));
                holder.setText(R.id.moneyTv, "+ " + mContext.getString(R.string.rs1, StringUtils.nullToEmpty(item.getAmount())));
            } else {
                holder.setTextColor(R.id.moneyTv, mContext.getResources().getColor(R.color.txt_999999));
                holder.setText(R.id.moneyTv, "- " + mContext.getString(R.string.rs1, StringUtils.nullToEmpty(item.getAmount())));
            }
        }
    }
}
