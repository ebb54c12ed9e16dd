/*
 * Binds message rows with a dot shown only when status is 0, the content text, a sender name
 * chosen from source, and a formatted time.
 */
package com.lantevel.media.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantevel.media.R;
import com.lantevel.media.cache.ClickGuard;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.model.response.MyMessageItem;

public class MyMessageListAdapter extends BaseQuickAdapter<MyMessageItem, BaseViewHolder> {

    public MyMessageListAdapter() {
        super(R.layout.listitem_mymessage);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyMessageItem item) {
        if (item == null) {
            return;
        }
        if (item.getStatus() == 0) {
            // setGone with true shows the dot. Any status other than 0 hides it, which also
            // removes a dot left on a recycled row.
            holder.setGone(R.id.redPoint, true);
        } else {
            holder.setGone(R.id.redPoint, false);
        }
        holder.setText(R.id.contentTv, StringUtils.nullToEmpty(item.getContent()));

        // Any source other than 1 or 2 falls back to the unknown-source text.
        if (item.getSource() == 1) {//1:官方小助手2:系统消息
            holder.setText(R.id.nameTv, R.string.official_assistant);
        } else if (item.getSource() == 2) {
            holder.setText(R.id.nameTv, R.string.system_message);
        } else {
            holder.setText(R.id.nameTv, R.string.unknow_source);
        }
        // A time of 0 or less shows blank instead of a formatted value, which also clears the text
        // of a recycled row.
        if (item.getCreateTime() > 0) {
            holder.setText(R.id.timeTv, ClickGuard.formatMessageTime(item.getCreateTime(), mContext));
        } else {
            holder.setText(R.id.timeTv, "");
        }
    }
}
