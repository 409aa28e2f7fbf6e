/*
 * Each picker here is a Dialog pinned to the bottom of the window that holds Android NumberPicker
 * wheels. The library instead uses its own WheelView widget and by default draws into the
 * activity's decor view.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Part of the PickerView stand-in (see OptionsPickerView): the dialog both pickers share, a bar
 * with "取消", the title and "确定" over a row of NumberPicker wheels that the subclass fills. "确定"
 * hands the picked values to the subclass and closes the dialog.
 */
abstract class BasePickerView {

    protected final Context context;
    protected View clickView;
    private final String title;
    private final int dividerColor;
    private final int backgroundColor;
    private final boolean outSideCancelable;
    protected final int textSizeSp;
    protected final int textColorCenter;
    protected final boolean cyclic;

    BasePickerView(Context context, String title, int dividerColor, int backgroundColor, boolean outSideCancelable,
                   int textSizeSp, int textColorCenter, boolean cyclic) {
        this.context = context;
        this.title = title;
        this.dividerColor = dividerColor;
        this.backgroundColor = backgroundColor;
        this.outSideCancelable = outSideCancelable;
        this.textSizeSp = textSizeSp;
        this.textColorCenter = textColorCenter;
        this.cyclic = cyclic;
    }

    /** Adds the wheels to the row. */
    abstract void createWheels(LinearLayout row);

    /** "确定" was tapped: report the wheels' values. */
    abstract void returnData();

    /** Shows the picker; the listener gets v back as the view that opened it. */
    public void show(View v) {
        this.clickView = v;
        show();
    }

    public void show() {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText("取消");
        TextView titleView = barText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.BLACK);
        TextView submit = barText("确定");
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        panel.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        View divider = new View(context);
        divider.setBackgroundColor(dividerColor);
        panel.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(backgroundColor);
        createWheels(row);
        panel.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final Dialog shown = new Dialog(context);
        shown.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shown.setContentView(panel);
        shown.setCanceledOnTouchOutside(outSideCancelable);
        Window window = shown.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData();
                shown.dismiss();
            }
        });
        shown.show();
    }

    protected NumberPicker wheel(LinearLayout row) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker only accepts a text size and colour from Android Q (API 29) on. On older
        // systems the wheels keep the platform's look, so the builder's content size and centre
        // colour have no effect there, whereas the library applies them on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                    context.getResources().getDisplayMetrics()));
            wheel.setTextColor(textColorCenter);
        }
        row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Replaces the wheel's items, keeping the position where it still exists. */
    protected void setItems(NumberPicker wheel, String[] items) {
        if (items.length == 0) {
            items = new String[]{""};
        }
        int keep = Math.min(wheel.getValue(), items.length - 1);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(items.length - 1);
        wheel.setDisplayedValues(items);
        wheel.setValue(keep);
        wheel.setWrapSelectorWheel(cyclic);
    }

    private TextView barText(String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(Color.rgb(0, 122, 255));
        view.setPadding(dp(16), 0, dp(16), 0);
        return view;
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
