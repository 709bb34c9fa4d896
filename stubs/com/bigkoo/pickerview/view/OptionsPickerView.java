/*
 * Stands in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview.view,
 * Bigkoo/contrarywind): up to three linked wheels; the second shows the list of the first's
 * choice, the third that of the first two. Submit returns the three chosen indexes.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private List<T> options1Items = Collections.emptyList();
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel1 = addWheel(options.label1, options.cyclic1);
        wheel2 = addWheel(options.label2, options.cyclic2);
        wheel3 = addWheel(options.label3, options.cyclic3);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillWheel2(wheel2.getValue());
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillWheel3(wheel3.getValue());
            }
        });
        setPicker(null, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items == null ? Collections.<T>emptyList() : options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        setValues(wheel1, texts(this.options1Items, mPickerOptions.label1), mPickerOptions.option1);
        fillWheel2(mPickerOptions.option2);
        fillWheel3(mPickerOptions.option3);
    }

    private void fillWheel2(int selected) {
        List<T> items = pick(options2Items, wheel1.getValue());
        setValues(wheel2, texts(items, mPickerOptions.label2), selected);
        fillWheel3(wheel3.getValue());
    }

    private void fillWheel3(int selected) {
        List<List<T>> byFirst = pick(options3Items, wheel1.getValue());
        List<T> items = pick(byFirst, wheel2.getValue());
        setValues(wheel3, texts(items, mPickerOptions.label3), selected);
    }

    private static <E> List<E> pick(List<? extends List<E>> lists, int index) {
        if (lists == null || index < 0 || index >= lists.size() || lists.get(index) == null) {
            return Collections.emptyList();
        }
        return lists.get(index);
    }

    private String[] texts(List<T> items, String label) {
        String[] values = new String[items.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = withLabel(String.valueOf(items.get(i)), label);
        }
        return values;
    }

    @Override
    protected void returnData(View v) {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(),
                    wheel3.getValue(), v);
        }
    }
}
