package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Stand-in for PickerView's option picker (com.bigkoo.pickerview 3.x Builder API), written from the
 * app's calls. show() opens a dialog with one wheel per list given to setPicker (up to three,
 * linked: the second shows the sub-list of the first wheel's item, the third that of the second).
 * Items show getPickerViewText() or toString(). "确定" calls onOptionsSelect with the picked
 * indexes (0 for absent wheels) and the view passed to show(View), null after show().
 * Unlike the library it is a Dialog rather than an overlay in the decor view.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private NumberPicker wheel3;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private OptionsPickerView(Builder builder) {
        super(builder.context, builder.title, builder.dividerColor, Color.WHITE, builder.outSideCancelable,
                builder.contentTextSize, builder.textColorCenter, false);
        this.listener = builder.listener;
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    @Override
    void createWheels(LinearLayout row) {
        wheel1 = wheel(row);
        setItems(wheel1, texts(options1Items));
        wheel2 = options2Items == null ? null : wheel(row);
        wheel3 = options3Items == null ? null : wheel(row);
        NumberPicker.OnValueChangeListener relink = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                linkWheels();
            }
        };
        wheel1.setOnValueChangedListener(relink);
        if (wheel2 != null) {
            wheel2.setOnValueChangedListener(relink);
        }
        linkWheels();
    }

    private void linkWheels() {
        if (wheel2 != null) {
            setItems(wheel2, texts(itemAt(options2Items, wheel1.getValue())));
        }
        if (wheel3 != null) {
            List<List<T>> thirds = itemAt(options3Items, wheel1.getValue());
            setItems(wheel3, texts(itemAt(thirds, wheel2 == null ? 0 : wheel2.getValue())));
        }
    }

    @Override
    void returnData() {
        if (listener != null) {
            listener.onOptionsSelect(wheel1.getValue(),
                    wheel2 == null ? 0 : wheel2.getValue(),
                    wheel3 == null ? 0 : wheel3.getValue(), clickView);
        }
    }

    private static <E> E itemAt(List<E> list, int index) {
        return list == null || index >= list.size() ? null : list.get(index);
    }

    private static String[] texts(List<?> items) {
        if (items == null) {
            return new String[0];
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = text(items.get(i));
        }
        return texts;
    }

    /**
     * The app also declares its own copy of the item interface (widget.timepicker.IPickerViewData),
     * so a getPickerViewText() method is looked up by name when this one is not implemented.
     */
    private static String text(Object item) {
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        if (item == null) {
            return "";
        }
        try {
            Method method = item.getClass().getMethod("getPickerViewText");
            return String.valueOf(method.invoke(item));
        } catch (ReflectiveOperationException e) {
            return item.toString();
        }
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "";
        private int dividerColor = Color.LTGRAY;
        private int textColorCenter = Color.BLACK;
        private int contentTextSize = 18;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        /** The library draws itself into this view; the stand-in's dialog covers the window instead. */
        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
