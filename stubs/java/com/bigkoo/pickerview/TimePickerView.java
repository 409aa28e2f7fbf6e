/*
 * The fields are shown on Android NumberPicker wheels inside a Dialog rather than on the library's
 * own WheelView.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for PickerView's time picker (com.bigkoo.pickerview 3.x Builder API), written from the
 * app's calls. show() opens a dialog with a number wheel for each field setType turns on (year,
 * month, day, hour, minute, second), each value followed by its label; the year wheel spans the
 * range from setRangDate and the day wheel follows the month's length. "确定" calls onTimeSelect
 * with the picked date, kept inside the range, and the view passed to show(View).
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final String[] labels;
    private final Calendar date;
    private final Calendar startDate;
    private final Calendar endDate;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private TimePickerView(Builder builder) {
        super(builder.context, "", builder.dividerColor, builder.backgroundColor, true,
                builder.contentSize, Color.BLACK, builder.cyclic);
        this.listener = builder.listener;
        this.type = builder.type;
        this.labels = builder.labels;
        this.date = builder.date == null ? Calendar.getInstance() : (Calendar) builder.date.clone();
        this.startDate = builder.startDate;
        this.endDate = builder.endDate;
    }

    @Override
    void createWheels(LinearLayout row) {
        for (int i = 0; i < FIELDS.length; i++) {
            if (!type[i]) {
                continue;
            }
            final int index = i;
            NumberPicker wheel = wheel(row);
            wheel.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return (FIELDS[index] == Calendar.MONTH ? value + 1 : value) + labels[index];
                }
            });
            wheels[i] = wheel;
        }
        if (wheels[0] != null) {
            wheels[0].setMinValue(startDate == null ? 1900 : startDate.get(Calendar.YEAR));
            wheels[0].setMaxValue(endDate == null ? 2100 : endDate.get(Calendar.YEAR));
        }
        setRange(1, 0, 11);
        setRange(2, 1, 31);
        setRange(3, 0, 23);
        setRange(4, 0, 59);
        setRange(5, 0, 59);
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null) {
                wheels[i].setValue(date.get(FIELDS[i]));
            }
        }
        NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        for (int i = 0; i < 2; i++) {
            if (wheels[i] != null) {
                wheels[i].setOnValueChangedListener(dayRange);
            }
        }
        updateDays();
    }

    private void setRange(int index, int min, int max) {
        if (wheels[index] != null) {
            wheels[index].setMinValue(min);
            wheels[index].setMaxValue(max);
            wheels[index].setWrapSelectorWheel(cyclic);
        }
    }

    private void updateDays() {
        if (wheels[2] == null) {
            return;
        }
        Calendar month = picked();
        month.set(Calendar.DAY_OF_MONTH, 1);
        int day = wheels[2].getValue();
        setRange(2, 1, month.getActualMaximum(Calendar.DAY_OF_MONTH));
        wheels[2].setValue(Math.max(1, Math.min(day, wheels[2].getMaxValue())));
    }

    /** The date with the wheels' values; fields without a wheel keep the set date's values. */
    private Calendar picked() {
        Calendar picked = (Calendar) date.clone();
        picked.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null && i != 2) {
                picked.set(FIELDS[i], wheels[i].getValue());
            }
        }
        int day = wheels[2] != null ? wheels[2].getValue() : date.get(Calendar.DAY_OF_MONTH);
        picked.set(Calendar.DAY_OF_MONTH, Math.min(day, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return picked;
    }

    @Override
    void returnData() {
        Calendar picked = picked();
        // Only the year wheel follows setRangDate, so at the boundary years months, days and times
        // outside the range stay pickable, unlike in the library, which narrows those wheels. A
        // date picked outside the range is replaced here by the range's start or end Calendar
        // object itself.
        if (startDate != null && picked.before(startDate)) {
            picked = startDate;
        } else if (endDate != null && picked.after(endDate)) {
            picked = endDate;
        }
        if (listener != null) {
            listener.onTimeSelect(picked.getTime(), clickView);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"", "", "", "", "", ""};
        private int dividerColor = Color.LTGRAY;
        private int contentSize = 18;
        private int backgroundColor = Color.WHITE;
        private boolean cyclic;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute and second get a wheel. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** The library can draw the labels once beside the centre line; here each value carries its label. */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** The colour behind the wheels. */
        public Builder setBackgroundId(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        /** The library draws itself into this view; the stand-in's dialog covers the window instead. */
        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
