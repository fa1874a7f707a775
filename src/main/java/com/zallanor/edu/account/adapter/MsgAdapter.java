package com.zallanor.edu.account.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zallanor.edu.R;
import com.zallanor.edu.base.BaseRecyclerAdapter;

/**
 * 消息列表
 *
 * Shows the message centre's messages, one text row each. The adapter keeps the list itself and
 * starts with none, so the list is empty while there are no messages.
 */
public class MsgAdapter extends BaseRecyclerAdapter<MsgAdapter.MsgViewHolder, String> {

    public MsgAdapter(Context context) {
        super(context);
    }

    @Override
    public MsgViewHolder newViewHolder(View view, int viewType) {
        return new MsgViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(MsgViewHolder holder, int position) {
        // items is the base adapter's list, and position is always within its size.
        holder.item_msg_content.setText(items.get(position));
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_msg;
    }

    /**
     * Looks the text view up once per holder, so rebinding a recycled row does no view search.
     */
    static class MsgViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        TextView item_msg_content;

        MsgViewHolder(View view) {
            super(view);
            item_msg_content = (TextView) view.findViewById(R.id.item_msg_content);
        }
    }
}
