/*
 * Builds a bottom-sheet menu entirely in code. The constructor lays out a white column holding a
 * RecyclerView of rows, a grey gap and a cancel row, and show() then docks the window to the
 * screen's bottom edge at full width. setListData supplies the rows through a fresh DialogAdapter.
 * Each row tap goes from that adapter, through a forwarding listener, to whichever
 * StudySettingDialogLinstener is registered when the tap happens. Rows and listener may therefore
 * be set in either order, before or after show().
 */
package com.zallanor.edu.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallanor.edu.study.adapter.DialogAdapter;

/**
 * Bottom-anchored menu: a list of text rows (each optionally with an icon, see DialogAdapter)
 * above a "取消" row that closes it. A row tap is handed to the listener with the row's index;
 * the dialog stays open unless the listener dismisses it.
 */
public class BottomListDialog extends Dialog {

    /**
     * The constructor's context, used for building every view and for dp().
     */
    Context mContext;
    private RecyclerView dialog_rcy;
    private DialogAdapter adapter;
    private StudySettingDialogLinstener studySettingDialogLinstener;

    public BottomListDialog(Context context) {
        super(context);
        this.mContext = context;
        initview();
    }

    private void initview() {
        // Must come before setContentView, which initview calls last, because Android rejects a
        // window feature request once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        dialog_rcy = new RecyclerView(mContext);
        dialog_rcy.setLayoutManager(new LinearLayoutManager(mContext));
        dialog_rcy.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        root.addView(dialog_rcy, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View gap = new View(mContext);
        gap.setBackgroundColor(Color.parseColor("#F2F2F2"));
        // An 8 dp grey strip that separates the list from the cancel row.
        root.addView(gap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(8)));

        TextView cancel = new TextView(mContext);
        cancel.setText("取消");
        cancel.setTextColor(Color.parseColor("#333333"));
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setGravity(Gravity.CENTER);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));

        setContentView(root);
        // A tap outside the sheet also closes it.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Replaces the rows. icons may be null; otherwise it needs an entry per label.
     */
    public void setListData(String[] labels, int[] icons) {
        // Each call builds a new adapter, so earlier rows are replaced rather than added to.
        adapter = new DialogAdapter(mContext, labels, icons);
        adapter.setItemListener(new DialogAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // The listener is read at tap time, so one set after setListData still receives
                // taps; with none set, a tap does nothing.
                if (studySettingDialogLinstener != null) {
                    studySettingDialogLinstener.onItemClick(index);
                }
            }
        });
        dialog_rcy.setAdapter(adapter);
    }

    public void setPlaySettingDialogLinstener(StudySettingDialogLinstener studySettingDialogLinstener) {
        this.studySettingDialogLinstener = studySettingDialogLinstener;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            // A transparent window background drops the default dialog frame, so only the white
            // root shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Full width along the bottom edge, as tall as its rows.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.BOTTOM;
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
    }

    /**
     * Converts dp to whole pixels by truncation; at density 2.0, dp(8) is 16 px and dp(50) is 100
     * px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    /**
     * The index comes straight from DialogAdapter's callback, unchanged.
     */
    public interface StudySettingDialogLinstener {
        void onItemClick(int position);
    }
}
