// Stand-in for Android-PickerView 4 OptionsPickerView: not served by any reachable registry.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.Arrays;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker[] pickers = new NumberPicker[3];
    private final int[] options = new int[3];
    private final OnOptionsSelectListener listener;
    private final OnOptionsSelectChangeListener changeListener;
    private List<List<T>> items;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener,
                             OnOptionsSelectChangeListener changeListener, int textSize) {
        super(context, textSize, null);
        this.listener = listener;
        this.changeListener = changeListener;
    }

    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        items = Arrays.asList(options1Items, options2Items, options3Items);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        options[0] = option1;
        options[1] = option2;
        options[2] = option3;
    }

    @Override
    public void show(View v) {
        // The lists may have been filled since setNPicker, so the wheels are rebuilt on every show.
        wheels.removeAllViews();
        for (int i = 0; i < 3; i++) {
            List<T> list = items.get(i);
            pickers[i] = null;
            if (list != null && !list.isEmpty()) {
                String[] labels = new String[list.size()];
                for (int j = 0; j < labels.length; j++) {
                    // Labels come only from String.valueOf, whereas Android-PickerView uses
                    // getPickerViewText for items that implement its IPickerViewData.
                    labels[j] = String.valueOf(list.get(j));
                }
                pickers[i] = wheel(0, labels.length - 1, options[i], labels);
            }
        }
        super.show(v);
    }

    private void read() {
        for (int i = 0; i < 3; i++) {
            options[i] = pickers[i] == null ? 0 : pickers[i].getValue();
        }
    }

    @Override
    void confirmed(View v) {
        read();
        listener.onOptionsSelect(options[0], options[1], options[2], v);
    }

    @Override
    void changed() {
        read();
        if (changeListener != null) {
            changeListener.onOptionsSelectChanged(options[0], options[1], options[2]);
        }
    }
}
