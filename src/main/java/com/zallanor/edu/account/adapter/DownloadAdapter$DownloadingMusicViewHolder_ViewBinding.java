/*
 * Fills the seven view fields of an in-progress download holder from the row's source view by ID,
 * including the tip text and the clickable row container, and clears them on unbind. Binding must
 * happen before the adapter sets text or click handlers on these fields. Unbind nulls each field
 * and then the target, so a second call throws.
 */
package com.zallanor.edu.account.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.edu.R;

public class DownloadAdapter$DownloadingMusicViewHolder_ViewBinding<T extends DownloadAdapter.DownloadingMusicViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public DownloadAdapter$DownloadingMusicViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup fails if the row layout lacks the ID or holds a view of another class, so
        // the layout and these casts must match; the quoted description names the field in that
        // error.
        target.img = (ImageView)Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.titleName = (TextView)Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
        target.timetabledec = (TextView)Utils.findRequiredViewAsType(source, R.id.timetabledec, "field 'timetabledec'", TextView.class);
        target.downloadSizeText = (TextView)Utils.findRequiredViewAsType(source, R.id.downloadSizeText, "field 'downloadSizeText'", TextView.class);
        target.download_tip = (TextView)Utils.findRequiredViewAsType(source, R.id.download_tip, "field 'download_tip'", TextView.class);
        target.downloaded_cb = (CheckBox)Utils.findRequiredViewAsType(source, R.id.downloaded_cb, "field 'downloaded_cb'", CheckBox.class);
        target.downloading = (LinearLayout)Utils.findRequiredViewAsType(source, R.id.downloading, "field 'downloading'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The holder is kept in a local because the target field is set to null after the holder's
        // fields are reset.
        T target = this.target;
        // This guard makes unbind a one-time call; calling it again raises an
        // IllegalStateException.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.img = null;
            target.titleName = null;
            target.timetabledec = null;
            target.downloadSizeText = null;
            target.download_tip = null;
            target.downloaded_cb = null;
            target.downloading = null;
            this.target = null;
        }
    }
}
