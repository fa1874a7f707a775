/*
 * Holds an EditText to at most mMaxLenth characters and shows the running count in a separate
 * TextView, once registered as the field's text watcher. beforeTextChanged predicts the length
 * after the pending edit, and afterTextChanged cuts the excess and recolors the counter.
 */
package com.zallanor.edu.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.zallanor.edu.R;

public class TextLimitWatcher implements TextWatcher {
    EditText editText;
    TextView counterView;
    int count;
    public int mMaxLenth = 300; //编辑的字符上限
    private Context context;

    public TextLimitWatcher(Context context, EditText editText, TextView textView) {
        this.context = context;
        this.editText = editText;
        this.counterView = textView;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int replaced, int inserted) {
        // Current length minus the replaced span plus the inserted one gives the length once the
        // edit lands.
        count = editText.getText().length() - replaced + inserted;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // E.g. pasting 5 characters into 298 gives 303. The cut removes 3 before the caret, and
        // the nested pass computes 300 and shows gray 300/300.
        if (count > mMaxLenth) {
            int selEndIndex = editText.getSelectionEnd();
            // Cuts the characters past the limit that were just entered before the caret.
            // Deleting re-enters the watcher and recomputes count.
            editable.delete(selEndIndex - (count - mMaxLenth), selEndIndex);
            counterView.setTextColor(context.getResources().getColor(R.color.colorred));
        } else {
            counterView.setTextColor(context.getResources().getColor(R.color.colorgraylight));
            counterView.setText(count + "/" + "300");
        }
    }
}
