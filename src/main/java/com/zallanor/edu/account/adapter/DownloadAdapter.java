/*
 * Shows a list of audio lessons as RecyclerView rows of two kinds, chosen per item by its status:
 * finished downloads and downloads still in progress. The bind methods fill each row from the
 * AudioInfo, from DownloadProgressDb and from the DownloadManager task, and attach click handlers
 * whose behavior depends on the shared edit-mode flag. In edit mode, a row click toggles the
 * item's checked flag and keeps checkedCount in step, reporting the count to the
 * SelectionListener; setAllChecked and deleteSelected change the flags and the count for the whole
 * list. Outside edit mode, a finished row starts playback, and the tip text of an in-progress row
 * adds, cancels or resumes its task. The adapter works on the list reference it was given, so
 * deletions remove items from the caller's list.
 */
package com.zallanor.edu.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.base.BaseRecyclerAdapter;
import com.zallanor.edu.play.down.entity.DownloadTask;
import com.zallanor.edu.play.entity.AudioInfo;
import com.zallanor.edu.utils.ContextBitmapTransform;
import com.zallanor.edu.utils.LogUtils;

import app.db.local.DownloadProgressDb;
import app.db.local.DownloadTaskDb;

import app.util.FileUtils;

import app.media.DownloadManager;
import app.media.PlayerController;

import app.player.AudioPlayerManager;

import java.util.ArrayList;
import java.util.Iterator;

public class DownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes shared by getItemViewType and onCreateViewHolder; getItemViewType returns
     * only TYPE_DOWNLOADED or TYPE_DOWNLOADING.
     */
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_DOWNLOADING = 1;
    public static final int TYPE_DOWNLOADED = 2;

    private Context mContext;
    private ArrayList<AudioInfo> audioList;
    private AudioPlayerManager musicStore;
    /**
     * Set by setEditMode and read at bind and click time; it decides whether checkboxes are shown
     * and what a row click does.
     */
    private boolean isEditMode;
    /**
     * Count of checked items, changed step by step on clicks and replaced by setAllChecked and
     * deleteSelected. It is never recounted from the list, so it stays right only while every flag
     * change goes through these paths.
     */
    private int checkedCount;
    private DownloadAdapter.SelectionListener listener;
    private boolean isAllChecked;

    /**
     * Callback for the host screen: it receives the current selection count and a notice once
     * deleteSelected has removed items.
     */
    public interface SelectionListener {
        void onCheckedCountChanged(int count);

        void onDownloadsRemoved();
    }

    /**
     * Every count change made by clicks, setAllChecked and deleteSelected passes through here, so
     * the listener sees each one; with no listener the count is only stored.
     */
    public void updateCheckedCount(int count) {
        this.checkedCount = count;
        if (this.listener != null) {
            this.listener.onCheckedCountChanged(this.checkedCount);
        }

    }

    public void setListener(DownloadAdapter.SelectionListener listener) {
        this.listener = listener;
    }

    public DownloadAdapter(Context mContext, ArrayList<AudioInfo> audioList) {
        this.mContext = mContext;
        this.audioList = audioList;
        this.musicStore = AudioPlayerManager.getInstance();
    }

    /**
     * Each view type gets its own layout and holder class, so onBindViewHolder can choose the bind
     * method by the holder's class.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerAdapter.BaseViewHolder holder = null;
        View view;
        if (viewType == TYPE_DOWNLOADING) {
            view = LayoutInflater.from(this.mContext).inflate(R.layout.layout_lvitem_downloading, parent, false);
            holder = new DownloadAdapter.DownloadingMusicViewHolder(view);
        } else if (viewType == TYPE_DOWNLOADED) {
            view = LayoutInflater.from(this.mContext).inflate(R.layout.layout_lvitem_downloaded, parent, false);
            holder = new DownloadAdapter.DownloadedMusicViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows are dispatched by holder class rather than by the view-type code; both branches
        // read the same list item.
        if (holder instanceof DownloadAdapter.DownloadingMusicViewHolder) {
            AudioInfo item = (AudioInfo)this.getItem(position);
            this.bindDownloading(position, (DownloadingMusicViewHolder)holder, item);
        } else if (holder instanceof DownloadAdapter.DownloadedMusicViewHolder) {
            AudioInfo item = (AudioInfo)this.getItem(position);
            this.bindDownloaded(position, (DownloadedMusicViewHolder)holder, item);
        }

    }

    /**
     * Fills an in-progress row. The size text is the stored byte count from DownloadProgressDb, a
     * slash, and the full file size, both formatted by FileUtils.formatFileSize.
     */
    private void bindDownloading(int index, final DownloadAdapter.DownloadingMusicViewHolder holder, final AudioInfo audio) {
        holder.titleName.setText(audio.getTimetableName());

        String totalSize = FileUtils.formatFileSize(audio.getFileSize());
        String downloadedSize = FileUtils.formatFileSize(DownloadProgressDb.getDownloadedSize(this.mContext, audio.getTimetableId(), DownloadManager.TYPE_AUDIO));

        holder.downloadSizeText.setText(downloadedSize + "/" + totalSize);


        // The task is looked up by timetable ID; null means the manager holds no task for this
        // item.
        DownloadTask task = DownloadManager.getInstance(mContext).getTask(audio.getTimetableId());

        // Waiting and paused tasks get their own tip text. No task, or any other status, shows the
        // continue text.
        if (task == null){
            holder.download_tip.setText(mContext.getString(R.string.download_goon_text));
        } else if (task.getStatus() == DownloadManager.STATUS_WAIT){
            holder.download_tip.setText(mContext.getString(R.string.download_wait_text));
        } else if (task.getStatus() == DownloadManager.STATUS_PAUSE){
            holder.download_tip.setText(mContext.getString(R.string.download_pause_text));
        } else {
            holder.download_tip.setText(mContext.getString(R.string.download_goon_text));
        }

        // The checkbox is shown only in edit mode, but its checked state is set from the item in
        // both modes, so a recycled holder never shows another item's tick.
        if(isEditMode){
            holder.downloaded_cb.setVisibility(View.VISIBLE);
        }else{
            holder.downloaded_cb.setVisibility(View.GONE);
        }
        holder.downloaded_cb.setChecked(audio.isChecked());

        // Glide loads the course logo, center-crops it and then applies ContextBitmapTransform;
        // the default drawable is shown while loading and on error.
        Glide.with(mContext)
                .load(audio.getCourseLogoUrl())
                .placeholder(R.drawable.default_1)
                .transform(
                        new CenterCrop(MyApp.getAppContext()),
                        new ContextBitmapTransform(MyApp.getAppContext())
                ).crossFade().error(R.drawable.default_1).into(holder.img);

        // The listener reads isEditMode when it is clicked. The count moves according to the flag
        // before it flips: a checked item decrements and an unchecked one increments, so 3 checked
        // plus one new tick gives 4.
        holder.downloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditMode){
                    if (audio.isChecked()) {
                        checkedCount--;
                    } else {
                        checkedCount++;
                    }

                    // The listener gets the new count before the item's flag and checkbox are
                    // flipped.
                    updateCheckedCount(checkedCount);

                    audio.setChecked(!audio.isChecked());
                    holder.downloaded_cb.setChecked(audio.isChecked());
                }
            }
        });

        // The task is looked up again at click time because its state may have changed since
        // binding. No task adds one, waiting cancels it, paused resumes it, and any other status
        // calls addTask again.
        holder.download_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEditMode) {
                    DownloadTask task = DownloadManager.getInstance(mContext).getTask(audio.getTimetableId());
                    if (task == null) {
                        DownloadManager.getInstance(mContext).addTask(audio);
                    } else if (task.getStatus() == DownloadManager.STATUS_WAIT) {
                        DownloadManager.getInstance(mContext).cancelTask(task.getTaskId());
                    } else if (task.getStatus() == DownloadManager.STATUS_PAUSE) {
                        DownloadManager.getInstance(mContext).resumeTask(task.getTaskId());
                    } else {
                        DownloadManager.getInstance(mContext).addTask(audio);
                    }
                }

            }
        });

    }

    /**
     * Fills a finished row: title, description, logo, checkbox, and the full file size as the size
     * text.
     */
    private void bindDownloaded(int index, final DownloadAdapter.DownloadedMusicViewHolder holder, final AudioInfo audio) {
        holder.titleName.setText(audio.getTimetableName());
        holder.timetabledec.setText(audio.getTimetableDesc());

        if(isEditMode){
            holder.downloaded_cb.setVisibility(View.VISIBLE);
        }else{
            holder.downloaded_cb.setVisibility(View.GONE);
        }

        Glide.with(mContext)
                .load(audio.getCourseLogoUrl())
                .placeholder(R.drawable.default_1)
                .transform(
                        new CenterCrop(MyApp.getAppContext()),
                        new ContextBitmapTransform(MyApp.getAppContext())
                ).crossFade().error(R.drawable.default_1).into(holder.img);

        holder.downloaded_cb.setChecked(audio.isChecked());

        holder.downloadSizeText.setText(FileUtils.formatFileSize(audio.getFileSize()));

        // In edit mode this toggles the selection the same way as an in-progress row. Otherwise it
        // hands the item to PlayerController to play.
        holder.downloaded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditMode){
                    if (audio.isChecked()) {
                        checkedCount--;
                    } else {
                        checkedCount++;
                    }

                    updateCheckedCount(checkedCount);

                    audio.setChecked(!audio.isChecked());
                    holder.downloaded_cb.setChecked(audio.isChecked());
                } else {
                    PlayerController.getInstance(mContext).play(audio);
                }

            }
        });

    }


    /**
     * Refreshes only the row whose timetable ID matches. A null or empty ID, or one that is not in
     * the list, changes nothing.
     */
    public void notifyItemChangedById(String id) {
        if (id != null && !"".equals(id)) {
            int index = this.indexOfId(id);
            if (index != -1) {
                this.notifyItemChanged(index);
            }
        }
    }

    /**
     * Linear scan that returns the first matching index, so with duplicate IDs only the first row
     * is found. It returns -1 for a null or empty list or when nothing matches.
     */
    private int indexOfId(String id) {
        if (this.audioList != null && this.audioList.size() > 0) {
            for(int i = 0; i < this.audioList.size(); ++i) {
                if (id.equals(this.audioList.get(i).getTimetableId())) {
                    return i;
                }
            }

            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Returns null for a null list or a negative index.
     */
    private Object getItem(int i) {
        return this.audioList != null && i >= 0 && i <= this.getItemCount() ? this.audioList.get(i) : null;
    }

    @Override
    public int getItemCount() {
        return this.audioList == null ? 0 : this.audioList.size();
    }

    // Status 0 marks a finished download
    @Override
    public int getItemViewType(int i) {
        AudioInfo baseInfo = (AudioInfo)this.getItem(i);
        return baseInfo.getStatus() == DownloadManager.STATUS_FINISH ? DownloadAdapter.TYPE_DOWNLOADED : DownloadAdapter.TYPE_DOWNLOADING;
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so checkbox visibility follows the new mode
     * at once.
     */
    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        this.notifyDataSetChanged();
    }

    /**
     * Every item's flag is set. The count is then replaced rather than adjusted, for example 12
     * items all checked gives 12, so it matches the flags again before the listener is told.
     */
    public void setAllChecked(boolean isAllChecked) {
        this.isAllChecked = isAllChecked;

        for(int i = 0; i < this.audioList.size(); ++i) {
            this.audioList.get(i).setChecked(isAllChecked);
        }

        if (isAllChecked) {
            this.checkedCount = this.getItemCount();
        } else {
            this.checkedCount = 0;
        }

        this.updateCheckedCount(this.checkedCount);
        this.notifyDataSetChanged();
    }

    // Removes checked items: stored downloads are deleted, running tasks are cancelled
    public void deleteSelected() {
        // Iterator.remove lets items leave the list during the walk without a
        // ConcurrentModificationException.
        Iterator<AudioInfo> it = this.audioList.iterator();

        while(it.hasNext()) {
            AudioInfo mediaInfo = it.next();
            if (mediaInfo.isChecked()) {
                DownloadTask downloadTask = DownloadManager.getInstance(this.mContext).getTask(mediaInfo.getTimetableId());
                LogUtils.log("TAG", "downloadTask=" + downloadTask);
                // With no live task, the stored download is removed through DownloadTaskDb using
                // the item's ID and file extension. Otherwise the manager cancels the running
                // task.
                if (downloadTask == null) {
                    DownloadTaskDb.deleteTask(this.mContext, mediaInfo.getTimetableId(), mediaInfo.getFileExt(), DownloadManager.TYPE_AUDIO);
                } else {
                    DownloadManager.getInstance(this.mContext).cancelTask(downloadTask.getTaskId());
                }

                it.remove();
            }
        }

        // This method does not refresh rows itself; the host learns of the removal through
        // onDownloadsRemoved.
        if (this.listener != null) {
            this.listener.onDownloadsRemoved();
        }
        // No checked items remain after removal, so the count is reset to zero and reported.
        this.updateCheckedCount(0);
    }

    class CategoryTitleViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @BindView(R.id.categoryTextTextView)
        TextView categoryTextTextView;

        public CategoryTitleViewHolder(View view) {
            super(view);
        }
    }

    class DownloadingMusicViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.titleName)
        TextView titleName;
        @BindView(R.id.timetabledec)
        TextView timetabledec;
        @BindView(R.id.downloadSizeText)
        TextView downloadSizeText;
        @BindView(R.id.download_tip)
        TextView download_tip;
        @BindView(R.id.downloaded_cb)
        CheckBox downloaded_cb;
        @BindView(R.id.downloading)
        LinearLayout downloading;

        private View view;

        public DownloadingMusicViewHolder(View view) {
            super(view);
        }
    }

    /**
     * These fields are filled from the finished-row layout by the matching _ViewBinding class; the
     * downloaded container is the click target for toggling or playing.
     */
    class DownloadedMusicViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.titleName)
        TextView titleName;
        @BindView(R.id.timetabledec)
        TextView timetabledec;
        @BindView(R.id.downloadSizeText)
        TextView downloadSizeText;
        @BindView(R.id.downloaded)
        LinearLayout downloaded;
        @BindView(R.id.downloaded_cb)
        CheckBox downloaded_cb;


        public DownloadedMusicViewHolder(View view) {
            super(view);
        }
    }
}
