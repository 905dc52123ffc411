/*
 * Drives an on-screen keyboard for entering a licence plate, one character per EditText. The
 * constructor builds two button boards inside the page's keyboard_view, one of provinces and one
 * of digits and letters, and makes touching a field select it. select is the single place that
 * moves the cursor index, switches which board is visible, disables digits at position 1, and
 * checks btnSure only when every field up to lastIndex is filled. The plate colour methods clear
 * all fields and show or hide the last field, and through lastIndex that decides how many fields
 * must be filled.
 */
package cn.privoria.parking.utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.privoria.parking.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 车牌键盘：第 1 位为省份简称，第 2 位只能输入字母，其后为字母和数字。
 * 键盘由按钮组成，放在页面的 keyboard_view 中；每输入一位光标后移，删除则清空当前位或回退一位。
 */
public class LicenseKeyboardUtil {

    /**
     * Each string is one keyboard row, and each char in it becomes one button.
     */
    private static final String[] PROVINCE_ROWS = {"京津沪渝冀豫云辽", "黑湘皖鲁新苏浙赣", "鄂桂甘晋蒙陕吉闽", "贵粤青藏川宁琼"};
    private static final String[] LETTER_ROWS = {"1234567890", "QWERTYUP", "ASDFGHJKL", "ZXCVBNM"};
    private static final String DELETE = "删除";

    private final EditText[] edits;
    private final RadioButton btnSure;
    private final LinearLayout keyboardView;
    private final View provinceKeys;
    private final View letterKeys;
    /**
     * Digit buttons gathered from both boards; they are disabled at position 1 so the second
     * character must be a letter.
     */
    private final List<View> digitKeys = new ArrayList<>();
    /**
     * 当前输入的位置
     */
    private int index;

    public LicenseKeyboardUtil(Activity activity, EditText[] edits, RadioButton btnSure) {
        this.edits = edits;
        this.btnSure = btnSure;
        // keyboard_view must exist in the activity's layout; both boards are added to it and stay
        // there, and only their visibility changes.
        keyboardView = (LinearLayout) activity.findViewById(R.id.keyboard_view);
        keyboardView.setOrientation(LinearLayout.VERTICAL);
        provinceKeys = addKeys(activity, PROVINCE_ROWS);
        letterKeys = addKeys(activity, LETTER_ROWS);
        for (int i = 0; i < edits.length; i++) {
            final int position = i;
            edits[i].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Acts on finger-up only; returning false lets the EditText still handle the
                    // touch itself.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        select(position);
                        showKeyboard();
                    }
                    return false;
                }
            });
        }
        // Starts on the province field with the province board showing.
        select(0);
    }

    private View addKeys(Context context, String[] rows) {
        LinearLayout board = new LinearLayout(context);
        board.setOrientation(LinearLayout.VERTICAL);
        for (int r = 0; r < rows.length; r++) {
            LinearLayout row = new LinearLayout(context);
            for (char c : rows[r].toCharArray()) {
                Button key = addKey(row, String.valueOf(c));
                if (Character.isDigit(c)) {
                    digitKeys.add(key);
                }
            }
            // The delete key is added to the end of the last row of each board.
            if (r == rows.length - 1) {
                addKey(row, DELETE);
            }
            board.addView(row);
        }
        keyboardView.addView(board);
        return board;
    }

    private Button addKey(LinearLayout row, String text) {
        Button key = new Button(row.getContext());
        key.setText(text);
        // Clears Button's default minimum width and padding so a key can shrink to its share of
        // the row.
        key.setMinWidth(0);
        key.setMinimumWidth(0);
        key.setPadding(0, 0, 0, 0);
        key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onKey(((Button) v).getText().toString());
            }
        });
        // Width 0 with weight 1 splits the row evenly, so the 10 keys of the digit row are
        // narrower than the 8 of the last province row (7 provinces plus delete).
        row.addView(key, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return key;
    }

    private void onKey(String key) {
        if (DELETE.equals(key)) {
            // Delete on an empty field steps back one and clears that previous field; on a filled
            // field it clears it and stays. Example: at index 3 with field 3 empty, index becomes
            // 2 and field 2 is cleared. At index 0 it only clears.
            if (edits[index].length() == 0 && index > 0) {
                index--;
            }
            edits[index].setText("");
            select(index);
        } else {
            edits[index].setText(key);
            // Typing moves ahead but never past lastIndex, so a key pressed at the last field
            // overwrites it.
            select(Math.min(index + 1, lastIndex()));
        }
    }

    /**
     * 第 8 位可见时为 8 位车牌（新能源）
     */
    private int lastIndex() {
        // With eight fields this gives 7 when the last field is visible and 6 when it is hidden.
        return edits[edits.length - 1].getVisibility() == View.VISIBLE ? edits.length - 1 : edits.length - 2;
    }

    private void select(int position) {
        index = position;
        edits[position].requestFocus();
        // The province board shows only at position 0, and the digit and letter board everywhere
        // else.
        provinceKeys.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        letterKeys.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        for (View key : digitKeys) {
            key.setEnabled(position != 1);
        }
        // Rechecked on every move, so btnSure follows each key press, delete and colour change; a
        // hidden last field is not counted.
        boolean complete = true;
        for (int i = 0; i <= lastIndex(); i++) {
            complete &= edits[i].length() > 0;
        }
        btnSure.setChecked(complete);
    }

    public void showKeyboard() {
        keyboardView.setVisibility(View.VISIBLE);
    }

    /**
     * Clears focus on the array passed in, not on the fields given to the constructor.
     */
    public void hideKeyboard(EditText[] edits) {
        keyboardView.setVisibility(View.GONE);
        for (EditText edit : edits) {
            edit.clearFocus();
        }
    }

    /**
     * Stops the system soft keyboard from opening when these fields gain focus, so only this
     * keyboard is used.
     */
    public void hideSystemKeyboard() {
        for (EditText edit : edits) {
            edit.setShowSoftInputOnFocus(false);
        }
    }

    /**
     * 切换车牌颜色：清空已输入内容，光标回到第 1 位；绿牌为 8 位
     */
    private void changeColor(boolean eightChars) {
        edits[edits.length - 1].setVisibility(eightChars ? View.VISIBLE : View.GONE);
        for (EditText edit : edits) {
            edit.setText("");
        }
        select(0);
    }

    /**
     * Only GreenPress shows the last field; blue, yellow, other, black and white all use the
     * shorter plate.
     */
    public void BluePress() {
        changeColor(false);
    }

    public void YellowPress() {
        changeColor(false);
    }

    public void GreenPress() {
        changeColor(true);
    }

    public void otherPress() {
        changeColor(false);
    }

    public void blackPress() {
        changeColor(false);
    }

    public void whitePress() {
        changeColor(false);
    }
}
