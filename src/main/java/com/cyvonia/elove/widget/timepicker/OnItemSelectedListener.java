/*
 * Callback reporting the index of the item a picker wheel has selected.
 */
package com.cyvonia.elove.widget.timepicker;

/**
 * @Description:选中回调
 */
public interface OnItemSelectedListener {
    void onItemSelected(int position);
}
