package com.cyvonia.elove.widget.timepicker;

/**
 * @Description:WheelAdapter1
 */
public interface WheelAdapter1<T> {

	/**
	 * @Description:获取候选项的条目数目
	 * @return
	 */
	int getItemsCount();

	/**
	 * @Description:获取指定位置上的候选项
	 * @param index
	 * @return
	 */
	T getItem(int index);

	/**
	 * @Description:获取候选项的指定值对应的位置
	 * @param o
	 * @return
	 */
	int indexOf(T o);

}
