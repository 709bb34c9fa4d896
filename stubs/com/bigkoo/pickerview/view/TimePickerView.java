/*
 * Stands in for Android-PickerView's TimePickerView (com.bigkoo.pickerview.view,
 * Bigkoo/contrarywind): wheels for the parts of a date and time that the type shows (year, month,
 * day, hours, minutes, seconds), kept within the range (1900 to 2100 unless set); submit returns
 * the chosen date.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Calendar start;
    private final Calendar end;
    private final Calendar current;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final String[] labels;
    /** The lowest value of each wheel as last filled. */
    private final int[] mins = new int[FIELDS.length];

    public TimePickerView(PickerOptions options) {
        super(options);
        start = copyOr(options.startDate, 1900, 0, 1, 0, 0, 0);
        end = copyOr(options.endDate, 2100, 11, 31, 23, 59, 59);
        current = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        current.set(Calendar.MILLISECOND, 0);
        clamp();
        labels = new String[]{options.labelYear, options.labelMonth, options.labelDay, options.labelHours,
                options.labelMinutes, options.labelSeconds};
        for (int i = 0; i < FIELDS.length; i++) {
            if (options.type != null && i < options.type.length && options.type[i]) {
                final int field = i;
                wheels[i] = addWheel(labels[i], false);
                wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        onWheelChanged(field, mins[field] + newVal);
                    }
                });
            }
        }
        fill();
    }

    private static Calendar copyOr(Calendar given, int year, int month, int day, int hour, int minute, int second) {
        if (given != null) {
            Calendar copy = (Calendar) given.clone();
            copy.set(Calendar.MILLISECOND, 0);
            return copy;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, minute, second);
        return calendar;
    }

    private void clamp() {
        if (current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        } else if (current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
    }

    private void onWheelChanged(int index, int value) {
        int field = FIELDS[index];
        if (field == Calendar.MONTH || field == Calendar.YEAR) {
            // The day is kept within the new month.
            int day = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(field, value);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            current.set(field, value);
        }
        clamp();
        fill();
    }

    /** Fills each wheel with the values the range allows given the wheels before it. */
    private void fill() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int low = atStart ? start.get(field) : current.getActualMinimum(field);
            int high = atEnd ? end.get(field) : current.getActualMaximum(field);
            int value = current.get(field);
            atStart = atStart && value == start.get(field);
            atEnd = atEnd && value == end.get(field);
            mins[i] = low;
            if (wheels[i] == null) {
                continue;
            }
            String[] values = new String[high - low + 1];
            for (int v = low; v <= high; v++) {
                int shown = field == Calendar.MONTH ? v + 1 : v;
                String text = field == Calendar.YEAR ? String.valueOf(shown) : String.format("%02d", shown);
                values[v - low] = withLabel(text, labels[i]);
            }
            setValues(wheels[i], values, value - low);
        }
    }

    @Override
    protected void returnData(View v) {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(current.getTime(), v);
        }
    }
}
