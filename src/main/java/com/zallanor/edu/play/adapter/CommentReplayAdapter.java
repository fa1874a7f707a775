/*
 * Lists the replies to a comment as one text line each, in a RecyclerView built from
 * item_comment_replay rows. Each line reads "name:", then an optional "@at-name", then the reply
 * content. Only the leading "name:" is coloured colorred, through a span. The reply list is held
 * by reference, and a null list shows no rows.
 */
package com.zallanor.edu.play.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zallanor.edu.R;
import com.zallanor.edu.base.BaseRecyclerAdapter;
import com.zallanor.edu.model.CourseTimetableCommentReplyVo;

import java.util.List;

public class CommentReplayAdapter extends BaseRecyclerAdapter {

    private List<CourseTimetableCommentReplyVo> replies;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemViewHolder((BaseViewHolder) holder,position);
    }

    public CommentReplayAdapter(Context context, List<CourseTimetableCommentReplyVo> replies) {
        super(context);
        this.replies = replies;
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder holder, int position) {
        //拼接评论回复地名字处理
        String name = replies.get(position).getNickName();
        // For example, name "Wang", at-name "Li" and content "hi" give "Wang:@Lihi".
        StringBuffer sbCommentContent = new StringBuffer(name + ":");
        if (replies.get(position).getAtNickName() != null && !replies.get(position).getAtNickName().isEmpty()) {
            sbCommentContent.append("@" + replies.get(position).getAtNickName());
        }
        sbCommentContent.append(replies.get(position).getReplyContent());
        //处理字体颜色
        SpannableString spannableString = new SpannableString(sbCommentContent.toString());
        // The span runs from 0 to name.length() + 1, so it covers the name plus its colon; for
        // "Wang" that is characters 0 to 4, i.e. "Wang:".
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorred)), 0, name.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((CommentReplayViewHolder) holder).item_comment_replay_content.setText(spannableString);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return replies == null ? 0 : replies.size();
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_comment_replay;
    }

    @Override
    public BaseViewHolder newViewHolder(View view, int viewType) {
        // Only holder type created here, which the cast in bindItemViewHolder relies on.
        return new CommentReplayViewHolder(view);
    }

    class CommentReplayViewHolder extends BaseViewHolder {

        @BindView(R.id.item_comment_replay_content)
        TextView item_comment_replay_content;

        public CommentReplayViewHolder(View itemView) {
            super(itemView);
        }
    }
}
