/*
 * One adapter serves three dialog lists, chosen by the constructor's type: 1 lists sleep-timer
 * choices, 2 lists playback speeds, and any other value lists the PlayerController play list.
 * Every row reports that type as its view type, so the layout, holder class and bind branch all
 * agree. Timer and speed rows highlight the entry equal to Constants.sleepTimerMinutes or
 * Constants.DEFAULT_SPEED. When a listener is set, a tap on one of them stores the new choice
 * there and applies it before notifying the listener. Play-list rows mark the item matching
 * AudioPlayerManager's last folder, show download state from AudioLoader, and start playback or
 * report download taps.
 */
package com.zallanor.edu.play.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zallanor.edu.R;
import com.zallanor.edu.base.BaseRecyclerAdapter;
import com.zallanor.edu.play.entity.AudioInfo;
import com.zallanor.edu.play.entity.TimerInfo;
import com.zallanor.edu.play.receiver.SystemActionReceiver;
import com.zallanor.edu.utils.Constants;
import com.zallanor.edu.views.AudioColumnView;

import app.db.local.AudioLoader;
import app.media.PlayerController;
import app.player.AudioPlayerManager;

public class TimingAdapter extends BaseRecyclerAdapter {

    /**
     * Set once by the constructor; any value other than 1 or 2 selects the play-list mode.
     */
    private int type = 0; // 1 定时; 2 : 倍速

    private String[] labels = {"15分钟", "30分钟", "60分钟", "播放完当前音频再关闭", "关闭倒计时"};
    /**
     * Index-parallel to labels: -2 pairs with the play-to-end-of-current-audio label and -1 with
     * the turn-off label, and any value of 0 or below clears the timer when tapped.
     */
    private int[] minuteValues = new int[]{15, 30, 60, -2, -1};

    private TimingActionListener listener;

    private String[] speedLabels = {"0.5倍", "正常倍速", "1.5倍速", "2倍速"};
    /**
     * Index-parallel to speedLabels; the value at the tapped index is what gets stored and
     * applied.
     */
    private float[] speedValues = {0.5f, 1.0f, 1.5f, 2.0f};

    public TimingAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder viewHolder, final int position) {

        // The orange row is the one equal to the stored choice: Constants.sleepTimerMinutes for the
        // timer, Constants.DEFAULT_SPEED for speed.
        if (type == 1 || type == 2) {
            if (type == 1) {
                ((TimingViewHolder) viewHolder).dialog_item_tv.setText(labels[position]);

                // Exact int match, so at most one row turns orange; a stored value outside
                // minuteValues leaves every row in the main text colour.
                if (minuteValues[position] == Constants.sleepTimerMinutes) {
                    ((TimingViewHolder) viewHolder).dialog_item_tv.setTextColor(mContext.getResources().getColor(R.color.colororiage));
                } else {
                    ((TimingViewHolder) viewHolder).dialog_item_tv.setTextColor(mContext.getResources().getColor(R.color.colortextmain));
                }
            } else {
                ((TimingViewHolder) viewHolder).dialog_item_tv.setText(speedLabels[position]);

                // Exact float comparison with the stored speed; a stored speed that is not in
                // speedValues highlights no row.
                if (speedValues[position] == Constants.DEFAULT_SPEED) {
                    ((TimingViewHolder) viewHolder).dialog_item_tv.setTextColor(mContext.getResources().getColor(R.color.colororiage));
                } else {
                    ((TimingViewHolder) viewHolder).dialog_item_tv.setTextColor(mContext.getResources().getColor(R.color.colortextmain));
                }
            }

            ((TimingViewHolder) viewHolder).dialog_item_tv.setOnClickListener(new View.OnClickListener() {
                public TimerInfo timerInfo;

                @Override
                public void onClick(View v) {
                    // With no listener set, a tap changes nothing: not the stored choice, the
                    // timer or the speed.
                    if (listener != null) {
                        if (type == 1) {
                            Constants.sleepTimerMinutes = minuteValues[position];

                            // Both -2 and -1 pass null to SystemActionReceiver.setTimer, while
                            // sleepTimerMinutes still records which of the two was picked.
                            if (minuteValues[position] <= 0) {
                                SystemActionReceiver.setTimer(mContext, null);
                            } else {
                                timerInfo = new TimerInfo();
                                // Minutes become milliseconds: 15 gives 15 * 60 * 1000 = 900000,
                                // and the current time starts equal to that total.
                                timerInfo.setSumTime(minuteValues[position] * 60 * 1000);
                                timerInfo.setCurTime(timerInfo.getSumTime());

                                SystemActionReceiver.setTimer(mContext, timerInfo);
                            }
                        } else if (type == 2) {
                            // 播放速度
                            Constants.DEFAULT_SPEED = speedValues[position];
                            // Stored first so the highlight follows the new speed on the next
                            // bind, then applied to the player.
                            PlayerController.getInstance(mContext).setSpeed(speedValues[position]);
                        }
                        // Called after the state change, so the listener already sees the new
                        // timer or speed.
                        listener.onItemClick(position);
                    }
                }
            });
        } else {
            // The play list is read again on every bind; getItemCount sizes the list from the same
            // source.
            AudioInfo audioInfo = PlayerController.getInstance(mContext).getPlayList().get(position);
            ((PlayListViewHolder) viewHolder).dialog_item_name.setText(audioInfo.getTimetableName());
            // Only the item whose timetable id equals the last folder shows and starts the column
            // animation; every other row hides it.
            if (audioInfo.getTimetableId().equals(AudioPlayerManager.requireInstance().getLastFolder())) {
                ((PlayListViewHolder) viewHolder).dialog_item_acv.setVisibility(View.VISIBLE);
                ((PlayListViewHolder) viewHolder).dialog_item_acv.start();
            } else {
                ((PlayListViewHolder) viewHolder).dialog_item_acv.setVisibility(View.GONE);
            }

            ((PlayListViewHolder) viewHolder).dialog_item_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);

                        // Plays the entry at the captured position, then redraws all rows so the
                        // playing marker moves to it.
                        PlayerController.getInstance(mContext).play(PlayerController.getInstance(mContext).getPlayList().get(position));
                        notifyDataSetChanged();
                    }
                }
            });

            //下载
            if (AudioLoader.isDownloaded(mContext, audioInfo.getTimetableId())) {
                ((PlayListViewHolder) viewHolder).dialog_item_down.setImageResource(R.drawable.pl_ic_pre_down);
            } else {
                ((PlayListViewHolder) viewHolder).dialog_item_down.setImageResource(R.drawable.pl_ic_down);
            }

            //下载按钮点击事件
            ((PlayListViewHolder) viewHolder).dialog_item_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemDown(position);
                    }
                }
            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares the adapter's type, so all rows in one list use one layout and one
        // holder class.
        return type;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // 1 and 2 use the single-text layout. Other values use the play-list layout, matching
        // newViewHolder so the casts in bindItemViewHolder hold.
        return viewType == 1 || viewType == 2 ? R.layout.dialog_tv_item : R.layout.dialog_playlist_item;
    }

    @Override
    public BaseViewHolder newViewHolder(View view, int viewType) {
        return viewType == 1 || viewType == 2 ? new TimingViewHolder(view) : new PlayListViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Timer mode always has 5 rows and speed mode 4; play-list mode follows the current play
        // list size.
        if (type == 1) {
            return labels.length;
        } else if (type == 2) {
            return speedLabels.length;
        } else {
            return PlayerController.getInstance(mContext).getPlayList().size();
        }
    }

    public void setListener(TimingActionListener listener) {
        this.listener = listener;
    }

    /**
     * --------------------------------------内部类----------------------------------------------
     */

    public interface TimingActionListener {
        void onItemClick(int position);
        void onItemDown(int position);
    }

    class PlayListViewHolder extends BaseViewHolder {

        @BindView(R.id.dialog_item_acv)
        AudioColumnView dialog_item_acv;
        @BindView(R.id.dialog_item_name)
        TextView dialog_item_name;
        @BindView(R.id.dialog_item_down)
        ImageView dialog_item_down;

        public PlayListViewHolder(View itemView) {
            super(itemView);
        }
    }

    class TimingViewHolder extends BaseViewHolder {

        @BindView(R.id.dialog_item_tv)
        TextView dialog_item_tv;

        public TimingViewHolder(View itemView) {
            super(itemView);
        }
    }

}
