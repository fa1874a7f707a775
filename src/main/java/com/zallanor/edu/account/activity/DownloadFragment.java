/*
 * Shows the user's downloaded lessons and courses in a list, with an edit mode for selecting and
 * deleting entries. initData sets up the views and schedules a load on the base class's background
 * handler. That handler reads lessons, then courses, and sends the combined list to the UI
 * handler, where handleUIMessage refills the one list shared with the adapter. A broadcast
 * receiver set up in initView refreshes single rows on download or playback events. It schedules a
 * full reload when a download is added, cancelled or finished. editMode and allChecked hold the
 * toggle state of the header and select-all buttons.
 */
package com.zallanor.edu.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zallanor.edu.R;
import com.zallanor.edu.account.adapter.DownloadAdapter;
import com.zallanor.edu.base.MainBaseFragment;
import com.zallanor.edu.play.down.entity.DownloadTask;
import com.zallanor.edu.play.entity.AudioInfo;
import com.zallanor.edu.play.receiver.AudioActionReceiver;
import app.db.local.AudioLoader;

import java.util.ArrayList;
import java.util.List;

public class DownloadFragment extends MainBaseFragment {
    /**
     * Created and registered in initView; onDestroyView skips unregistering while it is still
     * null.
     */
    private AudioActionReceiver audioReceiver;
    /**
     * Null until initView creates it; the select-all and delete taps do nothing while it is null
     * or empty.
     */
    private ArrayList<AudioInfo> audioList;
    private DownloadAdapter adapter;
    /**
     * One message code serves both the background load request and the UI-side delivery of its
     * result, so the same value routes through both handlers.
     */
    private final int msgLoadDownloads = 0;
    @BindView(R.id.titleName)
    TextView titleName;

    @BindView(R.id.download_rcy)
    RecyclerView download_rcy;

    @BindView(R.id.iv_nodata)
    ImageView iv_nodata;
    @BindView(R.id.confirm)
    TextView confirm;

    @BindView(R.id.download_edit)
    LinearLayout download_edit;

    @BindView(R.id.download_all_check)
    Button download_all_check;

    @BindView(R.id.download_all_delete)
    Button download_all_delete;

    /**
     * Flipped by the header text view; it drives the adapter's selection mode and whether the
     * bottom bar with the select-all and delete buttons is shown.
     */
    private boolean editMode = false;
    /**
     * Changed only by the select-all tap, so it keeps its value across edit-mode toggles and
     * reloads.
     */
    private boolean allChecked = false;

    @OnClick(R.id.iv_back)
    public void back() {
        getActivity().onBackPressed();
    }

    public static DownloadFragment newInstance() {
        return new DownloadFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_download;
    }

    @Override
    public void initData() {
        super.initData();
        titleName.setText("我的下载");
        iv_nodata.setImageResource(R.drawable.zh_bg_nodown);
        download_rcy.setLayoutManager(new LinearLayoutManager(mContext));
        // The entries are read on the work handler after 500 ms; handleUIMessage then fills the
        // list and refreshes the adapter and the empty-state image.
        backgroundHandler.sendEmptyMessageDelayed(msgLoadDownloads, 500);
        confirm.setVisibility(View.VISIBLE);
        // editMode is false on first display, so the header starts with the edit label.
        confirm.setText(editMode?"完成":"编辑");
        // Creates audioList and the adapter; handleUIMessage runs on the UI handler after initData
        // returns, so both exist when the first load is delivered.
        initView();
    }

    @OnClick({R.id.confirm,R.id.download_all_check,R.id.download_all_delete})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.confirm:
                // Each tap flips the mode, updates the label, tells the adapter to show or hide
                // its selection state and shows or hides the bottom action bar.
                editMode = !editMode;
                confirm.setText(editMode?"取消":"编辑");
                if(adapter != null){
                    adapter.setEditMode(editMode);
                }
                download_edit.setVisibility(editMode?View.VISIBLE:View.GONE);
                break;
            case R.id.download_all_check:
                // With no entries the tap is ignored, so allChecked and the button label stay as
                // they were.
                if(audioList!=null && audioList.size()>0){//全选
                    // Example: the first tap sets allChecked to true, the adapter checks every row
                    // and the label switches to the deselect text; a second tap reverses both.
                    allChecked = !allChecked;
                    adapter.setAllChecked(allChecked);
                    if(allChecked){
                        download_all_check.setText("取消全选");
                    }else{
                        download_all_check.setText("全选");
                    }
                }
                break;
            case R.id.download_all_delete:
                if(audioList!=null && audioList.size()>0){//删除已选
                    // Deleting the checked entries is left to the adapter; this tap only forwards
                    // the request when entries exist.
                    adapter.deleteSelected();
                }
                break;
        }
    }

    @Override
    public Object getRequestTag() {
        // Returns the fragment itself as the tag for requests it makes.
        return DownloadFragment.this;
    }

    private void initView() {
        audioReceiver = new AudioActionReceiver();
        audioReceiver.setActionListener(new AudioActionReceiver.AudioActionListener() {
            @Override
            public void onAudioAction(Context context, final Intent intent, final int action) {
                // Handling is posted to mUIHandler, so adapter and view updates run as a separate
                // task on the UI handler rather than inside the receiver callback.
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleReceiverAction(intent, action);
                    }
                });
            }

            private void handleReceiverAction(final Intent intent, final int action) {
                // these actions carry a DownloadTask as payload
                if (action == AudioActionReceiver.ACTION_CODE_DOWNLOAD_WAIT
                        || action == AudioActionReceiver.ACTION_CODE_DOWNLOADING
                        || action == AudioActionReceiver.ACTION_CODE_DOWNLOAD_PAUSE
                        || action == AudioActionReceiver.ACTION_CODE_DOWNLOAD_ERROR) {
                    // Example: a downloading broadcast whose bundle holds a task with id "42"
                    // refreshes only the row with that id. A missing bundle, task or id changes
                    // nothing.
                    Bundle bundle = intent.getBundleExtra("com.zallanor.edu.receiver.audio.action.bundle.key");
                    DownloadTask downloadTask = bundle == null ? null : bundle.<DownloadTask>getParcelable("com.zallanor.edu.receiver.audio.action.data.key");
                    String id = downloadTask == null ? null : downloadTask.getTaskId();
                    if (!TextUtils.isEmpty(id) && adapter != null) {
                        adapter.notifyItemChangedById(id);
                    }
                    // Returning here keeps these progress actions out of the switch below.
                    return;
                }
                switch (action) {
                    case AudioActionReceiver.ACTION_CODE_STOP:
                    case AudioActionReceiver.ACTION_CODE_INIT:
                        if (adapter != null) {
                            Bundle bundle = intent.getBundleExtra("com.zallanor.edu.receiver.audio.action.bundle.key");
                            if (bundle == null) {
                                // With no bundle, null is passed as the id, which leaves the
                                // choice of rows to refresh to the adapter.
                                adapter.notifyItemChangedById(null);
                            } else {
                                AudioInfo audioInfo = bundle.getParcelable("com.zallanor.edu.receiver.audio.action.data.key");
                                // For stop and init, the row is found by the audio's timetable id
                                // rather than by a download task id.
                                adapter.notifyItemChangedById(audioInfo.getTimetableId());
                            }
                        }
                        break;
                    case AudioActionReceiver.ACTION_CODE_DOWNLOAD_ADD:
                    case AudioActionReceiver.ACTION_CODE_DOWNLOAD_CANCEL:
                    case AudioActionReceiver.ACTION_CODE_DOWNLOAD_FINISH:
                        // These actions change which entries exist, so the whole list is reloaded
                        // through the background handler, with the same 500 ms delay as initData,
                        // instead of refreshing one row.
                        backgroundHandler.sendEmptyMessageDelayed(msgLoadDownloads, 500);
                        break;
                }
            }
        });
        audioReceiver.register(mContext);

        // The adapter holds this same list instance, so handleUIMessage must clear and refill it
        // rather than replace it.
        audioList = new ArrayList<>();
        adapter = new DownloadAdapter(mContext, audioList);
        adapter.setListener(new DownloadAdapter.SelectionListener() {
            @Override
            public void onCheckedCountChanged(int count) {
                // Delete is enabled only while at least one entry is checked; a count of zero or
                // below disables it.
                if(count <=0){
                    download_all_delete.setEnabled(false);
                }else{
                    download_all_delete.setEnabled(true);
                }
            }

            @Override
            public void onDownloadsRemoved() {
                // Refreshes every row and shows the empty image when no entries remain; it never
                // hides the image, since this callback only follows a removal.
                adapter.notifyDataSetChanged();
                if(audioList == null || audioList.size() == 0){
                    iv_nodata.setVisibility(View.VISIBLE);
                }
            }
        });
        download_rcy.setAdapter(adapter);
        // Tells the RecyclerView that its size does not depend on adapter content, so item changes
        // can skip a full relayout.
        download_rcy.setHasFixedSize(true);
    }

    @Override
    protected void handleUIMessage(final Message msg) {
        switch (msg.what) {
            // Runs after the work handler posts msgLoadDownloads with the reloaded entries; the
            // adapter's list is refilled here, on the UI thread, before the adapter is notified.
            case msgLoadDownloads:
                if (audioList != null) {
                    audioList.clear();
                    // The unchecked cast relies on every sender of this code passing a List of
                    // AudioInfo, as handleBackgroundMessage does.
                    audioList.addAll((List<AudioInfo>) msg.obj);
                    adapter.notifyDataSetChanged();
                    // The empty image is set on every load, so a reload that finds entries clears
                    // an earlier empty state.
                    if (audioList.size() == 0) {
                        iv_nodata.setVisibility(View.VISIBLE);
                    } else {
                        iv_nodata.setVisibility(View.GONE);
                    }
                } else {
                    // Reached only if a load is delivered before initView has created the list.
                    iv_nodata.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void handleBackgroundMessage(final Message msg) {
        switch (msg.what) {
            case msgLoadDownloads:
                // Lessons come first and courses after them, so the list order follows this load
                // order. The list the adapter shows is left to the UI thread.
                List<AudioInfo> loaded = new ArrayList<>();
                loaded.addAll(AudioLoader.loadAudioLessons(mContext));
                loaded.addAll(AudioLoader.loadAudioCourses(mContext));
                // A new list is built and handed over whole, so the UI thread never reads a list
                // that this thread is still filling.
                mUIHandler.obtainMessage(msgLoadDownloads, loaded).sendToTarget();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // The receiver is registered in initData; unregistering it here stops
        // broadcasts from reaching the adapter after the views are gone.
        if (audioReceiver != null) {
            audioReceiver.unregister(mContext);
        }
        super.onDestroyView();
    }
}
