/*
 * A bottom-sheet dialog that lets the user change two playback settings and pick from a list
 * supplied by a TimingAdapter. The play mode and play order are read from CacheUtils when the
 * dialog is built. Each tap updates the label, the shared AudioPlayerManager and the cache. The
 * list rows forward their clicks through PlaySettingDialogLinstener. setType decides whether the
 * playlist section is shown and how tall the window is when show() runs, so it should be called
 * before show().
 */
package com.zallanor.edu.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.media.PlayerController;
import app.player.AudioPlayerManager;

import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.play.adapter.TimingAdapter;
import com.zallanor.edu.utils.CacheUtils;
import com.zallanor.edu.utils.Constants;
import com.zallanor.edu.utils.ScreenUtils;

public class PlaySettingDialog extends Dialog {

    Context mContext;
    private TimingAdapter adapter;
    /**
     * A value of 3 shows the playlist section, refreshes in notifyAdpaterChanged and makes the
     * window 40% of the screen height; any other value keeps the window at content height.
     */
    private int type;
    private TextView dialog_iv_close;
    private LinearLayout dialog_playlist;
    private PlaySettingDialogLinstener playSettingDialogLinstener;
    private RecyclerView dialog_rcy;

    private TextView dialog_playmode;
    /**
     * Holds 0, PlayerController.MODE_RANDOM or PlayerController.MODE_REPEAT_ONE; the click cycle
     * moves only between these three values.
     */
    private int playMode;
    private TextView dialog_playorder;
    private boolean playOrder;

    public PlaySettingDialog(Context context) {
        super(context, R.style.DialogStyle);

        this.mContext = context;

        // The saved settings are loaded before initview because initview calls setPlayMode and
        // setPlayOrder, which read these fields. playOrder falls back to true, the forward order,
        // when nothing has been saved.
        playMode = CacheUtils.getInt(MyApp.getAppContext(), Constants.PLAY_MODE);
        playOrder = CacheUtils.getBooleanWithDefault(MyApp.getAppContext(), Constants.PLAY_ORDER, true);
        initview();
    }

    private void initview() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_timing_layout, null);
        this.setContentView(view);
        dialog_iv_close = view.findViewById(R.id.dialog_iv_close);
        dialog_rcy = view.findViewById(R.id.dialog_rcy);
        dialog_playlist = view.findViewById(R.id.dialog_playlist);
        dialog_playmode = view.findViewById(R.id.dialog_playmode);
        dialog_playorder = view.findViewById(R.id.dialog_playorder);

        setPlayMode();
        setPlayOrder();

        dialog_playmode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cycle: 0 sequential -> 1 random -> 2 single loop -> 0
                if (playMode == 0) {
                    // With a value outside the three known modes, no branch matches, so playMode
                    // stays the same and the label is not changed.
                    playMode = PlayerController.MODE_RANDOM;
                } else if (playMode == PlayerController.MODE_RANDOM) {
                    playMode = PlayerController.MODE_REPEAT_ONE;
                } else if (playMode == PlayerController.MODE_REPEAT_ONE) {
                    playMode = 0;
                }
                // The label, the player and the cache get the same new value, so the next dialog
                // built reads back what the player is using.
                setPlayMode();
                AudioPlayerManager.getInstance().setPlayMode(playMode);
                CacheUtils.putInt(MyApp.getAppContext(), Constants.PLAY_MODE, playMode);
            }
        });
        dialog_playorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                playOrder = !playOrder;
                CacheUtils.putBoolean(MyApp.getAppContext(), Constants.PLAY_ORDER, playOrder);
                // getReversedAudioList takes no value, so the player's order stays in step with
                // playOrder only if the two start equal; the label and cache follow the local
                // flag.
                AudioPlayerManager.getInstance().getReversedAudioList();
                setPlayOrder();
                // adapter stays null until setAdapter or setType is called; the null check lets
                // the order toggle work before a list is attached.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        dialog_iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    private void setPlayOrder() {
        if (playOrder) {
            dialog_playorder.setText("正序播放");
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.pl_ic_positive);
            // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set
            // to the icon's own size; with no bounds the icon would not be drawn.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            dialog_playorder.setCompoundDrawables(drawable, null, null, null);
        } else {
            dialog_playorder.setText("倒序播放");
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.cl_ic_flashback);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            dialog_playorder.setCompoundDrawables(drawable, null, null, null);
        }
    }

    private void setPlayMode() {
        // If playMode matches none of the branches, the text and icon from the layout are left in
        // place.
        if (playMode == 0) {
            dialog_playmode.setText("顺序播放");
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.pl_eject_ic_order);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            dialog_playmode.setCompoundDrawables(drawable, null, null, null);
        } else if (playMode == PlayerController.MODE_RANDOM) {
            dialog_playmode.setText("随机播放");
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.pl_eject_ic_prandom);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            dialog_playmode.setCompoundDrawables(drawable, null, null, null);
        } else if (playMode == PlayerController.MODE_REPEAT_ONE) {
            dialog_playmode.setText("单曲循环");
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.pl_eject_ic_single);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            dialog_playmode.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Attaches an adapter built by the caller and keeps it for later refreshes. A later setType
     * call replaces it with a new TimingAdapter.
     */
    public void setAdapter(TimingAdapter adapter) {
        this.adapter = adapter;
        dialog_rcy.setLayoutManager(new LinearLayoutManager(mContext));
        dialog_rcy.setAdapter(adapter);
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For example, a display 2000 px tall gives a window 800 px tall.
        if (type == 3) {
            attributes.height = (int) (ScreenUtils.getDisplay(MyApp.getAppContext()).getHeight() * 0.4);
        } else {
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // The decor view's padding is cleared so the dialog reaches both screen edges and the
        // bottom.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
    }

    public void setType(int type) {
        this.type = type;
        if (type == 3) {
            dialog_playlist.setVisibility(View.VISIBLE);
        } else {
            dialog_playlist.setVisibility(View.GONE);
        }
        // The adapter is rebuilt with the new type on every call, and its item listener is wired
        // to this dialog.
        adapter = new TimingAdapter(mContext, type);
        dialog_rcy.setAdapter(adapter);
        dialog_rcy.setLayoutManager(new LinearLayoutManager(mContext));
        dialog_rcy.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        adapter.setListener(new TimingAdapter.TimingActionListener() {
            @Override
            public void onItemClick(int position) {
                if (playSettingDialogLinstener != null) {
                    playSettingDialogLinstener.onItemClick(position);
                }
                // A click on an item is forwarded first and then closes the dialog. onItemDown
                // below only forwards and leaves the dialog open.
                dismiss();
            }

            @Override
            public void onItemDown(int position) {
                if (playSettingDialogLinstener != null) {
                    playSettingDialogLinstener.onItemDown(position);
                }
            }
        });
    }

    public void setPlaySettingDialogLinstener(PlaySettingDialogLinstener playSettingDialogLinstener) {
        this.playSettingDialogLinstener = playSettingDialogLinstener;
    }

    public void notifyAdpaterChanged() {
        // The refresh runs only for type 3. Other types and a null adapter are ignored.
        if (type == 3) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

    }

    public interface PlaySettingDialogLinstener {
        void onItemClick(int position);

        void onItemDown(int position);
    }
}
