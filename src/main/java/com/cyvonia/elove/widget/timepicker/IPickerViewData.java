package com.cyvonia.elove.widget.timepicker;

/**
 * 滚轮选择器实体接口
 */
public interface IPickerViewData {

	/**
	 * 返回需要在滚轮上展示的文本内容，你可以返回一个自己的字段也可以针对复杂类型的数据进行处理。
	 */
	String getPickerViewText();

}
