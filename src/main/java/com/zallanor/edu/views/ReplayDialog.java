/*
 * A bottom-anchored reply box with a send button and a character counter. A click on the send
 * button passes the typed text to an OnClickListener, but only when the text is not empty. If the
 * text is empty, a toast is shown instead. An inner TextWatcher keeps the text at 300 characters
 * or fewer by trimming the excess around the cursor, and it updates the counter.
 */
package com.zallanor.edu.views;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.utils.ToastUtils;

public class ReplayDialog extends Dialog {

    Context mContext;
    private TextView dialog_xianzhi;
    private ImageView dialog_expression;
    private EditText dialog_et;
    private TextView dialog_replay;
    private String atName;
    private OnClickListener onClickListener;

    public ReplayDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        initview();
    }

    private void initview() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_replay, null);
        this.setContentView(view);

        dialog_et = view.findViewById(R.id.dialog_et);
        dialog_xianzhi = view.findViewById(R.id.dialog_xianzhi);
        dialog_replay = view.findViewById(R.id.dialog_replay);
        dialog_expression = view.findViewById(R.id.dialog_expression);

        // The watcher is passed dialog_et so that each of its callbacks can check that it is
        // handling this field.
        dialog_et.addTextChangedListener(new ActTextWatcher(dialog_et));

        dialog_replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected. Text made only of spaces has a length above
                // zero and is sent as typed.
                if (dialog_et.getText().length() > 0) {
                    if (onClickListener != null) {
                        onClickListener.onClick(dialog_et.getText().toString());
                    }
                } else {
                    ToastUtils.showToast(MyApp.getAppContext(), "请输入回复内容");
                }
            }
        });
    }

    public void setAtName(String atName) {
        // A null or empty name returns early, so the stored name and the current text both stay as
        // they were.
        if (atName == null || atName.isEmpty()) {
            return;
        }
        this.atName = atName;
        // This replaces anything already typed with the name. The text change also fires the
        // watcher, so the counter shows the name's length.
        dialog_et.setText(atName);

    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The dialog is pinned to the bottom at full width. These attributes are applied after
        // super.show(), once the window exists.
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(String content);
    }

    class ActTextWatcher implements TextWatcher {

        EditText editText;
        public int mMaxLenth = 300;
        /**
         * Holds the projected length worked out in beforeTextChanged. afterTextChanged then reads
         * it to decide whether to trim.
         */
        int count;

        public ActTextWatcher(EditText et) {
            this.editText = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (editText == dialog_et) {
                // length the text will have after this change
                this.count = dialog_et.length() - count + after;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (editText == dialog_et) {
                // When the length is at or under the limit, nothing is deleted and the counter
                // shows the current length.
                if (count > mMaxLenth) {
                    int selEndIndex = dialog_et.getSelectionEnd();
                    // Deletes the excess from the end of what was just typed, before the cursor,
                    // e.g. pasting 10 characters at the end of 295 gives 305, and chars 300..305
                    // are removed. This delete fires the watcher again, which then updates the
                    // counter for the trimmed text.
                    s.delete(selEndIndex - (count - mMaxLenth), selEndIndex);
                    // On the trimming pass the counter turns red but its number is left unchanged.
                    // The nested callback fired by the delete sets the color back and writes the
                    // new count.
                    dialog_xianzhi.setTextColor(mContext.getResources().getColor(R.color.colorred));
                } else {
                    dialog_xianzhi.setTextColor(mContext.getResources().getColor(R.color.colorgraylight));
                    dialog_xianzhi.setText(count + "/300");
                }
            }
        }
    }
}
