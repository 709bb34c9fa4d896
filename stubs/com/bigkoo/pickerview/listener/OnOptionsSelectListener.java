/*
 * Stands in for Android-PickerView's OnOptionsSelectListener (com.bigkoo.pickerview.listener,
 * Bigkoo/contrarywind): called on submit with the index chosen on each wheel and the clicked view.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
