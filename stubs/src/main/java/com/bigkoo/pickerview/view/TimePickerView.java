// Stand-in for Android-PickerView 4 TimePickerView: not served by any reachable registry.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {0, 1, 1, 0, 0, 0};
    private static final int[] MAX = {0, 12, 31, 23, 59, 59};
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final OnTimeSelectListener listener;
    private final OnTimeSelectChangeListener changeListener;
    private final Calendar date;
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(Context context, OnTimeSelectListener listener, OnTimeSelectChangeListener changeListener,
                          View.OnClickListener onCancel, Calendar date, Calendar start, Calendar end,
                          boolean[] type, int textSize) {
        super(context, textSize, onCancel);
        this.listener = listener;
        this.changeListener = changeListener;
        this.date = date;
        this.start = start;
        this.end = end;
        for (int i = 0; i < 6; i++) {
            if (type[i]) {
                int value = date.get(FIELDS[i]) + (i == 1 ? 1 : 0);
                // Here months always span 1 to 12 and days 1 to 31, whatever the year and month;
                // Android-PickerView narrows the wheels to the month's length and to the start and
                // end bounds, so this stub instead caps the day and clamps the date to that range
                // in getTime.
                pickers[i] = i == 0
                        ? wheel(start.get(Calendar.YEAR), end.get(Calendar.YEAR), value, null)
                        : wheel(MIN[i], MAX[i], value, null);
            }
        }
    }

    private Date getTime() {
        Calendar c = (Calendar) date.clone();
        int day = c.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (pickers[i] == null) {
                continue;
            }
            int value = pickers[i].getValue();
            if (i == 1) {
                c.set(Calendar.MONTH, value - 1);
            } else if (i == 2) {
                day = value;
            } else {
                c.set(FIELDS[i], value);
            }
        }
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return (c.before(start) ? start : c.after(end) ? end : c).getTime();
    }

    @Override
    void confirmed(View v) {
        listener.onTimeSelect(getTime(), v);
    }

    @Override
    void changed() {
        if (changeListener != null) {
            changeListener.onTimeSelectChanged(getTime());
        }
    }
}
