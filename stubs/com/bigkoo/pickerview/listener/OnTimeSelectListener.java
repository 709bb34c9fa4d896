/*
 * Stands in for Android-PickerView's OnTimeSelectListener (com.bigkoo.pickerview.listener,
 * Bigkoo/contrarywind): called on submit with the chosen date and the clicked view.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
