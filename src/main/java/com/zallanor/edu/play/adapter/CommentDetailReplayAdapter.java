/*
 * Shows the replies under one course comment in a RecyclerView, with one item_commentdetail row
 * for each entry of the list passed to the constructor. Each bind fills in the avatar, name, text
 * with an optional "@name:" prefix, time, and praise count with an icon chosen by praise status.
 * It shows the delete icon only on replies written by the logged-in user. Taps on reply, praise
 * and delete pass the row position to the ReplyActionListener set through setReplyListener, and do
 * nothing while none is set. The list is shared with the caller: getReplies hands it out, and the
 * clear and insert methods change it in place and then redraw every row.
 */
package com.zallanor.edu.play.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.base.BaseRecyclerAdapter;
import com.zallanor.edu.model.CourseTimetableCommentReplyVo;
import com.zallanor.edu.utils.CircleTransform;
import com.zallanor.edu.utils.DateTimeUtils;

import java.util.List;

public class CommentDetailReplayAdapter extends BaseRecyclerAdapter {

    /**
     * Caller's list, held by reference; a null list gives zero rows in getItemCount, but
     * clearReplies, insertReplies and getDataSize dereference it directly.
     */
    private List<CourseTimetableCommentReplyVo> replies;
    /**
     * Stays null until setReplyListener is called; every click handler checks it before
     * forwarding.
     */
    private CommentDetailReplayAdapter.ReplyActionListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // newViewHolder only ever creates CommentDetailReplayViewHolder, so the casts in bindItemViewHolder
        // hold.
        bindItemViewHolder((BaseViewHolder) holder,position);
    }

    public interface ReplyActionListener {

        void onReplyClick(int position);

        void onPraiseClick(int position);

        void onDeleteClick(int position);

    }

    public CommentDetailReplayAdapter(Context context, List<CourseTimetableCommentReplyVo> replies) {
        super(context);
        this.replies = replies;
    }

    /**
     * Each click handler captures the position passed to this bind, so a tap reports the index the
     * row had when it was last bound, for use as an index into getReplies.
     */
    @Override
    public void bindItemViewHolder(BaseViewHolder holder, final int position) {
        //回复
        ((CommentDetailReplayViewHolder) holder).item_comment_replay_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReplyClick(position);
                }
            }
        });
        //点赞
        ((CommentDetailReplayViewHolder) holder).item_comment_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPraiseClick(position);
                }
            }
        });
        //删除回复
        if (MyApp.userId != null && replies.get(position).getReplyUserId().equals(MyApp.userId)) {
            ((CommentDetailReplayViewHolder) holder).item_comment_delete.setVisibility(View.VISIBLE);
        } else {
            ((CommentDetailReplayViewHolder) holder).item_comment_delete.setVisibility(View.GONE);
        }
        ((CommentDetailReplayViewHolder) holder).item_comment_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(position);
                }
            }
        });

        ((CommentDetailReplayViewHolder) holder).item_comment_zan.setText(replies.get(position).getTotalPraiseTimes()+"");

        // getUserReplyPraiseStatus  点赞状态
        if (replies.get(position).getUserReplyPraiseStatus() == 0) {
            // Status 0 shows pl_ic_thumbs_up; any other status value shows pl_ic_thumbs_down.
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.pl_ic_thumbs_up);
            // setCompoundDrawables does not size the drawable itself, so bounds are set to its
            // minimum width and height first, or the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((CommentDetailReplayViewHolder) holder).item_comment_zan.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.pl_ic_thumbs_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((CommentDetailReplayViewHolder) holder).item_comment_zan.setCompoundDrawables(drawable, null, null, null);
        }

        // The avatar is cropped to a circle by CircleTransform, and zh_pho is shown both while
        // loading and when the load fails.
        Glide.with(mContext).load(replies.get(position).getUserLogoUrl()).transform(
                new CircleTransform(MyApp.getAppContext())).placeholder(R.drawable.zh_pho).error(R.drawable.zh_pho).into(
                ((CommentDetailReplayViewHolder) holder).item_comment_img
        );
        ((CommentDetailReplayViewHolder) holder).item_comment_name.setText(replies.get(position).getNickName());
        StringBuffer sbCommentContent = new StringBuffer();
        // The prefix is added only for a non-null, non-empty at-name. For example, at-name "Li"
        // and content "ok" give "@Li:ok"; without an at-name, only "ok" is shown.
        if (replies.get(position).getAtNickName() != null && !replies.get(position).getAtNickName().isEmpty()) {
            sbCommentContent.append("@" + replies.get(position).getAtNickName() + ":");
        }
        sbCommentContent.append(replies.get(position).getReplyContent());
        ((CommentDetailReplayViewHolder) holder).item_comment_content.setText(sbCommentContent.toString());
        ((CommentDetailReplayViewHolder) holder).item_comment_time.setText(DateTimeUtils.formatDate(replies.get(position).getReplyTime()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than throwing.
        return replies == null ? 0 : replies.size();
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_commentdetail;
    }

    @Override
    public BaseViewHolder newViewHolder(View view, int viewType) {
        return new CommentDetailReplayViewHolder(view);
    }

    /**
     * Fields are filled by the generated
     * CommentDetailReplayAdapter$CommentDetailReplayViewHolder_ViewBinding from the row view.
     */
    class CommentDetailReplayViewHolder extends BaseViewHolder {

        @BindView(R.id.item_comment_replay_click)
        TextView item_comment_replay_click;
        @BindView(R.id.item_comment_delete)
        ImageView item_comment_delete;
        @BindView(R.id.item_comment_zan)
        TextView item_comment_zan;
        @BindView(R.id.item_comment_img)
        ImageView item_comment_img;
        @BindView(R.id.item_comment_name)
        TextView item_comment_name;
        @BindView(R.id.item_comment_content)
        TextView item_comment_content;
        @BindView(R.id.item_comment_time)
        TextView item_comment_time;

        public CommentDetailReplayViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setReplyListener(CommentDetailReplayAdapter.ReplyActionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the list field itself, so edits made through it only show after a notify call on
     * this adapter.
     */
    public List<CourseTimetableCommentReplyVo> getReplies() {
        return replies;
    }

    /**
     * 清除全部
     */
    public void clearReplies() {
        // Empties the caller's list itself, not a copy, then redraws every row.
        replies.clear();
        notifyDataSetChanged();
    }

    /**
     * 在列表开头插入回复
     */
    public void addReplies(List<CourseTimetableCommentReplyVo> moreReplies) {
        // For example, existing [a, b] plus [c, d] becomes [c, d, a, b].
        insertReplies(0, moreReplies);
    }

    public void insertReplies(int position, List<CourseTimetableCommentReplyVo> moreReplies) {

        // Null or empty input leaves the list alone and skips the refresh. Otherwise, position
        // must lie between 0 and the current size, or addAll throws IndexOutOfBoundsException.
        if (moreReplies != null && moreReplies.size() > 0) {
            replies.addAll(position, moreReplies);
            // A full refresh is used rather than a range insert, so every visible row is rebound.
            notifyDataSetChanged();
        }
    }

    public int getDataSize() {
        return replies.size();
    }

}
