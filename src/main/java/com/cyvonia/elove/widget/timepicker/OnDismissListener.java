package com.cyvonia.elove.widget.timepicker;

/**
 * 关闭pickerView监听
 */
public interface OnDismissListener {
    /**
     * 监听消失事件
     */
    void onDismiss(Object p);
}
