/*
 * Fills the six view fields of a downloaded-item holder from the row's source view by ID, and
 * clears them again on unbind. The constructor must run with the inflated row before the adapter
 * reads any field. Unbind nulls every field and then the target, so it can succeed only once.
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

public class DownloadAdapter$DownloadedMusicViewHolder_ViewBinding<T extends DownloadAdapter.DownloadedMusicViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public DownloadAdapter$DownloadedMusicViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType fails if the ID is missing from the source layout or the view is
        // not of the stated class, so the row layout and these types must stay in step; the quoted
        // description names the field in that error.
        target.img = (ImageView)Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.titleName = (TextView)Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
        target.timetabledec = (TextView)Utils.findRequiredViewAsType(source, R.id.timetabledec, "field 'timetabledec'", TextView.class);
        target.downloadSizeText = (TextView)Utils.findRequiredViewAsType(source, R.id.downloadSizeText, "field 'downloadSizeText'", TextView.class);
        target.downloaded = (LinearLayout)Utils.findRequiredViewAsType(source, R.id.downloaded, "field 'downloaded'", LinearLayout.class);
        target.downloaded_cb = (CheckBox)Utils.findRequiredViewAsType(source, R.id.downloaded_cb, "field 'downloaded_cb'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The holder is kept in a local because this.target is cleared at the end while the field
        // resets still need it.
        T target = this.target;
        // A repeated unbind throws here rather than working on a holder that was already released.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.img = null;
            target.titleName = null;
            target.timetabledec = null;
            target.downloadSizeText = null;
            target.downloaded = null;
            target.downloaded_cb = null;
            this.target = null;
        }
    }
}
