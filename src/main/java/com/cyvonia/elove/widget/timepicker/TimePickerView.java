/*
 * Shows a date picker as an overlay added to the activity's content view, with year, month and day
 * wheels each backed by a NumericWheelAdapter of consecutive integers, so a wheel index maps to a
 * value by a plain offset. When a scroll ends on the year or month wheel, updateDays rebuilds the
 * day wheel to that month's length. The submit button reads the three wheels into a Date, hands it
 * to the listener and then dismisses. show adds the overlay and plays the enter animation; dismiss
 * plays the exit animation and removes the overlay once it ends, with isDismissing blocking a
 * second dismiss meanwhile.
 */
package com.cyvonia.elove.widget.timepicker;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cyvonia.elove.R;
import com.cyvonia.elove.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器：盖在当前界面上，底部是年、月、日三个滚轮，点“确定”回调选中的日期。
 */
public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY
    }

    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private ViewGroup decorView;
    private ViewGroup rootView;
    private View contentContainer;
    private Animation inAnim;
    private Animation outAnim;
    private boolean isDismissing;

    private WheelView wvYear;
    private WheelView wvMonth;
    private WheelView wvDay;
    private NumericWheelAdapter yearAdapter;
    /**
     * Months are fixed at 1..12, so a month's index is its number minus one.
     */
    private NumericWheelAdapter monthAdapter = new NumericWheelAdapter(1, 12);
    private NumericWheelAdapter dayAdapter;

    private OnTimeSelectListener timeSelectListener;

    /**
     * Posted by dismiss to run after the exit animation; clearing isDismissing here lets a dismiss
     * after a later show go through.
     */
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            decorView.removeView(rootView);
            isDismissing = false;
        }
    };

    public TimePickerView(Context context, Type type) {
        // The context must be an Activity or the cast throws; the overlay is placed in that
        // activity's content view.
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView()
                .findViewById(android.R.id.content);
        // Inflated with the content view as parent only for layout params; it is attached in show
        // and detached by dismissRunnable.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_time_picker,
                decorView, false);
        contentContainer = rootView.findViewById(R.id.content_container);
        inAnim = AnimationUtils.loadAnimation(context,
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true));
        outAnim = AnimationUtils.loadAnimation(context,
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false));

        // 年月日（Type 只有 YEAR_MONTH_DAY）
        wvYear = (WheelView) rootView.findViewById(R.id.wv_year);
        wvMonth = (WheelView) rootView.findViewById(R.id.wv_month);
        wvDay = (WheelView) rootView.findViewById(R.id.wv_day);
        wvMonth.setData(monthAdapter.getTexts("月"));
        // Shared by the year and month wheels; the days are rebuilt only when a scroll ends, not
        // while it is moving.
        WheelView.OnSelectListener dayUpdater = new WheelView.OnSelectListener() {
            @Override
            public void selecting(int id, String text) {

            }

            @Override
            public void endSelect(int id, String text) {
                // 年或月变了，日的天数跟着变
                updateDays();
            }
        };
        wvYear.setOnSelectListener(dayUpdater);
        wvMonth.setOnSelectListener(dayUpdater);
        // setRange has to come first: setTime reads yearAdapter, and updateDays does nothing while
        // it is null.
        setRange(DEFAULT_START_YEAR, DEFAULT_END_YEAR);
        setTime(null);

        rootView.findViewById(R.id.btn_time_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeSelectListener != null) {
                    timeSelectListener.onTimeSelect(getSelectedDate());
                }
                dismiss();
            }
        });
        rootView.findViewById(R.id.btn_time_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** 年份范围 */
    public void setRange(int startYear, int endYear) {
        // Keeps the year already selected across a range change (the current calendar year on the
        // first call), clamped into the new range; e.g. 1995 selected and a new range of
        // 2000..2050 selects 2000.
        int year = yearAdapter == null ? Calendar.getInstance().get(Calendar.YEAR) : getSelectedYear();
        yearAdapter = new NumericWheelAdapter(startYear, endYear);
        wvYear.setData(yearAdapter.getTexts("年"));
        wvYear.setDefault(yearAdapter.indexOf(Math.max(startYear, Math.min(endYear, year))));
    }

    /** 选中的日期，null 为今天 */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        int year = calendar.get(Calendar.YEAR);
        // Clamps the year to the adapter's first and last items, so a date outside the range
        // selects the nearest end year.
        year = Math.max(yearAdapter.getItem(0), Math.min(yearAdapter.getItem(yearAdapter.getItemsCount() - 1), year));
        wvYear.setDefault(yearAdapter.indexOf(year));
        // Calendar.MONTH counts from 0, the wheel from 1.
        wvMonth.setDefault(monthAdapter.indexOf(calendar.get(Calendar.MONTH) + 1));
        // The day wheel is sized for the chosen year and month first; the min then covers a day
        // the clamped year lacks, e.g. 29 February moved into a year whose February has 28 days
        // selects 28.
        updateDays();
        wvDay.setDefault(dayAdapter.indexOf(Math.min(calendar.get(Calendar.DAY_OF_MONTH),
                dayAdapter.getItemsCount())));
    }

    /** 滚轮是否循环 */
    public void setCyclic(boolean cyclic) {
        wvYear.setCyclic(cyclic);
        wvMonth.setCyclic(cyclic);
        wvDay.setCyclic(cyclic);
    }

    /** 点外面的灰色部分是否关闭 */
    public void setCancelable(boolean cancelable) {
        if (cancelable) {
            rootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN dismisses, and returning false leaves the touch unconsumed.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        dismiss();
                    }
                    return false;
                }
            });
        } else {
            rootView.setOnTouchListener(null);
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public void show() {
        // An attached view means the picker is already showing; adding a view that has a parent
        // would throw.
        if (rootView.getParent() != null) {
            return;
        }
        decorView.addView(rootView);
        contentContainer.startAnimation(inAnim);
    }

    public void dismiss() {
        // Skips while an exit animation is pending or when not shown, so repeated taps post only
        // one removal.
        if (isDismissing || rootView.getParent() == null) {
            return;
        }
        isDismissing = true;
        contentContainer.startAnimation(outAnim);
        // 退出动画播完再移走
        rootView.postDelayed(dismissRunnable, outAnim.getDuration());
    }

    /** 按选中的年月重新填日，日尽量保持不变 */
    private void updateDays() {
        if (yearAdapter == null) {
            return;
        }
        // The day to keep is read from the old day wheel before it is replaced, or 1 on the first
        // call.
        int day = dayAdapter == null ? 1 : dayAdapter.getItem(wvDay.getSelected());
        Calendar calendar = Calendar.getInstance();
        // clear resets every field, so setting day 1 gives a valid date whose actual maximum is
        // the month's length, e.g. 29 for February of a leap year.
        calendar.clear();
        calendar.set(getSelectedYear(), monthAdapter.getItem(wvMonth.getSelected()) - 1, 1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The same length means the current wheel already fits, and returning leaves its selection
        // untouched.
        if (dayAdapter != null && dayAdapter.getItemsCount() == maxDay) {
            return;
        }
        dayAdapter = new NumericWheelAdapter(1, maxDay);
        wvDay.setData(dayAdapter.getTexts("日"));
        // A kept day past the new month's end drops to its last day, e.g. 31 moving to a 30-day
        // month selects 30.
        wvDay.setDefault(dayAdapter.indexOf(Math.min(day, maxDay)));
    }

    private int getSelectedYear() {
        return yearAdapter.getItem(wvYear.getSelected());
    }

    private Date getSelectedDate() {
        Calendar calendar = Calendar.getInstance();
        // Cleared first so the result has no time of day, only the date at midnight in the default
        // time zone.
        calendar.clear();
        calendar.set(getSelectedYear(), monthAdapter.getItem(wvMonth.getSelected()) - 1,
                dayAdapter.getItem(wvDay.getSelected()));
        return calendar.getTime();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    /**
     * 连续整数 min..max 的滚轮数据
     */
    private static class NumericWheelAdapter implements WheelAdapter1<Integer> {

        private int minValue;
        private int maxValue;

        NumericWheelAdapter(int minValue, int maxValue) {
            this.minValue = minValue;
            this.maxValue = maxValue;
        }

        @Override
        public int getItemsCount() {
            return maxValue - minValue + 1;
        }

        @Override
        public Integer getItem(int index) {
            return minValue + index;
        }

        @Override
        public int indexOf(Integer o) {
            return o - minValue;
        }

        /** 滚轮上显示的文字，如 1990年 */
        ArrayList<String> getTexts(String label) {
            // Texts are built in index order, so text i on the wheel is getItem(i) followed by the
            // label.
            ArrayList<String> texts = new ArrayList<>();
            for (int i = 0; i < getItemsCount(); i++) {
                texts.add(getItem(i) + label);
            }
            return texts;
        }
    }
}
