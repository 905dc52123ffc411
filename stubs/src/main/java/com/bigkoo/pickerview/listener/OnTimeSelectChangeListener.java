// Stand-in for Android-PickerView 4 OnTimeSelectChangeListener: not served by any reachable registry.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
