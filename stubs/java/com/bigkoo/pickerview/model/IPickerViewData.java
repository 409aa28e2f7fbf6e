package com.bigkoo.pickerview.model;

/**
 * Stand-in for PickerView's item interface (com.bigkoo.pickerview 3.x): an item shown on a wheel
 * gives its text here; items that do not implement it are shown by toString().
 */
public interface IPickerViewData {

    String getPickerViewText();
}
