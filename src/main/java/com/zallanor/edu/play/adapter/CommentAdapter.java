/*
 * Shows a list of course comments in a RecyclerView. Each row has the author's avatar, name,
 * content, time, praise count and a nested list of replies. The adapter keeps the caller's list by
 * reference and changes it in place when comments are cleared or inserted. It calls
 * notifyDataSetChanged after each change, which rebinds every row. Clicks on a row's reply,
 * see-all-replies and praise controls are passed to an optional CommentActionListener with that
 * row's position.
 */
package com.zallanor.edu.play.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.base.BaseRecyclerAdapter;
import com.zallanor.edu.model.CourseTimetableCommentVo;
import com.zallanor.edu.utils.CircleTransform;
import com.zallanor.edu.utils.DateTimeUtils;
import com.zallanor.edu.utils.DeviceUtils;

import java.util.List;

public class CommentAdapter extends BaseRecyclerAdapter {
    /**
     * Same list object the constructor received, not a copy, so changes made here and by the
     * caller are visible to each other.
     */
    private List<CourseTimetableCommentVo> comments;
    /**
     * May stay null; every click handler checks it before calling, so clicks are ignored until
     * setListener is called.
     */
    private CommentActionListener actionListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Casts every holder to BaseViewHolder, which holds because newViewHolder only creates
        // CommentViewHolder instances.
        bindItemViewHolder((BaseViewHolder) holder, position);
    }

    public CommentAdapter(Context mContext, List<CourseTimetableCommentVo> commentVoList) {
        super(mContext);
        comments = commentVoList;
    }

    /**
     * Each bind builds a fresh LinearLayoutManager and a fresh CommentReplayAdapter for the nested
     * reply list, so a recycled row never shows the previous comment's replies. The click closures
     * capture the position at bind time; they stay correct because every list change calls
     * notifyDataSetChanged and rebinds all rows.
     */
    @Override
    public void bindItemViewHolder(BaseViewHolder holder, final int position) {
        ((CommentViewHolder) holder).item_comment_replay_rcy.setLayoutManager(new LinearLayoutManager(mContext));
        ((CommentViewHolder) holder).item_comment_replay_rcy.setAdapter(new CommentReplayAdapter(mContext, comments.get(position).getCourseTimetableCommentReplyList()));
        ((CommentViewHolder) holder).item_comment_replay.setBackground(DeviceUtils.createDrawable(0, 20, 0, 0, R.color.colorbg, 0, 0));
        ((CommentViewHolder) holder).item_comment_replay_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes the click a no-op instead of a crash.
                if (actionListener != null) actionListener.onReplayClick(position);
            }
        });
        ((CommentViewHolder) holder).item_comment_lookallreplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) actionListener.onLookAllRepliesClick(position);
            }
        });
        ((CommentViewHolder) holder).item_comment_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) actionListener.onZanClick(position);
            }
        });
        ((CommentViewHolder) holder).item_comment_zan.setText(comments.get(position).getTotalPraiseTimes() + "");
        // A praise status of exactly 0 shows the thumbs-up icon; any other value, for example 1 or
        // -1, shows thumbs-down.
        if (comments.get(position).getUserCommentPraiseStatus() == 0) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.pl_ic_thumbs_up);
            // setCompoundDrawables draws using the drawable's own bounds, so without setBounds at
            // its minimum size the icon would not be sized for display.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((CommentViewHolder) holder).item_comment_zan.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.pl_ic_thumbs_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((CommentViewHolder) holder).item_comment_zan.setCompoundDrawables(drawable, null, null, null);
        }
        // Loads the avatar cropped to a circle; the same zh_pho image is shown while loading and
        // when loading fails.
        Glide.with(mContext).load(comments.get(position).getUserLogoUrl()).transform(new CircleTransform(MyApp.getAppContext())).placeholder(R.drawable.zh_pho).error(R.drawable.zh_pho).into(((CommentViewHolder) holder).item_comment_img);
        ((CommentViewHolder) holder).item_comment_name.setText(comments.get(position).getNickName());
        ((CommentViewHolder) holder).item_comment_content.setText(comments.get(position).getCommentContent());
        ((CommentViewHolder) holder).item_comment_time.setText(DateTimeUtils.formatDate(comments.get(position).getCommentTime()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built without data.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_comment;
    }

    @Override
    public BaseRecyclerAdapter.BaseViewHolder newViewHolder(View view, int viewType) {
        return new CommentViewHolder(view);
    }

    public void setListener(CommentActionListener listener) {
        this.actionListener = listener;
    }

    public List<CourseTimetableCommentVo> getComments() {
        return comments;
    }

    public void clearComments() {
        // Clears the caller's list itself; unlike getItemCount, this requires a non-null list.
        comments.clear();
        notifyDataSetChanged();
    }

    public void prependComments(List<CourseTimetableCommentVo> moreComments) {
        insertComments(0, moreComments);
    }

    /**
     * position must lie between 0 and the current size or addAll throws; a null or empty input
     * changes nothing and skips the refresh. Example: with 3 comments, insertComments(0, two
     * items) leaves 5, the new ones at positions 0 and 1 and the old ones shifted to 2–4.
     */
    public void insertComments(int position, List<CourseTimetableCommentVo> moreComments) {
        if (null != moreComments && moreComments.size() > 0) {
            comments.addAll(position, moreComments);
            notifyDataSetChanged();
        }
    }

    public int getDataSize() {
        // Unlike getItemCount, this has no null guard and needs a list to be present.
        return comments.size();
    }

    /**
     * Positions passed here are adapter positions as of the row's last bind.
     */
    public interface CommentActionListener {
        void onReplayClick(int position);

        void onLookAllRepliesClick(int position);

        void onZanClick(int position);
    }

    class CommentViewHolder extends BaseViewHolder {
        @BindView(R.id.item_comment_replay_rcy)
        RecyclerView item_comment_replay_rcy;
        @BindView(R.id.item_comment_replay)
        LinearLayout item_comment_replay;
        @BindView(R.id.item_comment_replay_click)
        TextView item_comment_replay_click;
        @BindView(R.id.item_comment_lookallreplay)
        TextView item_comment_lookallreplay;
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

        public CommentViewHolder(View itemView) {
            super(itemView);
        }
    }
}
