/*
 * Builds a bottom-sheet picker in code: a header row with the 选集 title and a 关闭 close text, above
 * a RecyclerView whose height is capped at half the screen. setCounts hands the lesson total to a
 * new DialogPlaySelectAdapter. That adapter's item taps pass through a forwarding listener to the
 * registered StudySettingDialogLinstener. show() docks the window full width at the bottom. The
 * listener may be registered before or after setCounts, since it is read only when a tap arrives.
 */
package com.zallanor.edu.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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

import com.zallanor.edu.study.adapter.DialogPlaySelectAdapter;

/**
 * Bottom-anchored episode-range picker: setCounts(total) lists the ranges of 50 (1-50, 51-100,
 * ...) through DialogPlaySelectAdapter, and a tap hands the range index to the listener. The list
 * is at most half the screen tall and scrolls beyond that.
 */
public class PlaySelecteDialog extends Dialog {

    Context mContext;
    private RecyclerView dialog_rcy;
    private DialogPlaySelectAdapter adapter;
    private StudySettingDialogLinstener studySettingDialogLinstener;

    public PlaySelecteDialog(Context context) {
        super(context);
        this.mContext = context;
        initview();
    }

    private void initview() {
        // Has to precede setContentView, which is called at the end of initview, because a feature
        // request after content is set is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(mContext);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(dp(16), 0, dp(16), 0);
        TextView title = new TextView(mContext);
        title.setText("选集");
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        // Zero width with weight 1 lets the title take all the space the close text leaves, which
        // pushes 关闭 to the right edge.
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(mContext);
        close.setText("关闭");
        close.setTextColor(Color.parseColor("#999999"));
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog; the listener is not told.
                dismiss();
            }
        });
        header.addView(close, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        // Half the screen height in pixels, read once at construction; for example, a 1920 px tall
        // display gives 960.
        final int maxHeight = mContext.getResources().getDisplayMetrics().heightPixels / 2;
        dialog_rcy = new RecyclerView(mContext) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                // The parent's height spec is ignored and replaced by an AT_MOST cap, so a short
                // list wraps its rows and a long one stops at maxHeight and scrolls.
                super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
            }
        };
        dialog_rcy.setLayoutManager(new LinearLayoutManager(mContext));
        dialog_rcy.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        root.addView(dialog_rcy, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        // Tapping outside the sheet closes it as well.
        setCanceledOnTouchOutside(true);
    }

    /**
     * total is the course's lesson count; it sets how many ranges are listed.
     */
    public void setCounts(int total) {
        // A new adapter per call, so calling setCounts again replaces the list rather than
        // extending it.
        adapter = new DialogPlaySelectAdapter(mContext, total);
        adapter.setItemListener(new DialogPlaySelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // With no listener registered, a tap is dropped and the dialog stays open.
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
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Clears the decor view's default padding so the white root reaches both side edges
            // and the bottom.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.BOTTOM;
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
    }

    /**
     * Truncates to whole pixels; at density 3.0, dp(16) is 48 px and dp(48) is 144 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    /**
     * position is the zero-based range index: 0 is lessons 1-50, 1 is 51-100, and so on.
     */
    public interface StudySettingDialogLinstener {
        void onItemClick(int position);
    }
}
