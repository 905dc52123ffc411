// Stand-in for VerificationCodeView (com.jyn.vcview): not served by any reachable registry.
package com.jyn.vcview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * This stub always shows four numeric boxes and hands the attribute set only to LinearLayout, so
 * the view's own XML attributes for box count, input type and look are ignored.
 */
public class VerificationCodeView extends LinearLayout implements TextWatcher, View.OnKeyListener {
    private static final int SIZE = 4;
    private OnCodeFinishListener listener;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < SIZE; i++) {
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.addTextChangedListener(this);
            box.setOnKeyListener(this);
            addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < SIZE; i++) {
            EditText box = (EditText) getChildAt(i);
            code.append(box.getText());
            if (box.getText() == s && s.length() > 0 && i < SIZE - 1) {
                getChildAt(i + 1).requestFocus();
            }
        }
        if (listener == null) {
            return;
        }
        listener.onTextChange(this, code.toString());
        if (code.length() == SIZE) {
            listener.onComplete(this, code.toString());
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        int i = indexOfChild(v);
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                && ((EditText) v).length() == 0 && i > 0) {
            EditText previous = (EditText) getChildAt(i - 1);
            previous.setText("");
            previous.requestFocus();
            return true;
        }
        return false;
    }

    public interface OnCodeFinishListener {
        void onTextChange(View view, String content);

        void onComplete(View view, String content);
    }
}
