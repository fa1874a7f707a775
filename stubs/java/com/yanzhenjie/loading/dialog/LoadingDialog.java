/*
 * Stand-in for com.yanzhenjie.loading.dialog.LoadingDialog (com.yanzhenjie:loading:1.0.2), which
 * no registry serves; com.yanzhenjie:album's tasks show it while they read the media store or
 * build thumbnails. A plain dialog with a spinner (the album calls only the constructor and
 * Dialog's own show, isShowing and dismiss).
 */
package com.yanzhenjie.loading.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
