/*
 * Wraps the pickerview library's options picker and year-month-day picker behind chained calls.
 * Both pickers are held in static fields, so every PickerUtil instance shares the one built most
 * recently. A picker must be built with setCreateOptionPicker or createTimePikcer before setData,
 * show or showTime are called, or those calls hit a null field.
 */
package com.cyvonia.elove.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;

import java.util.Calendar;
import java.util.List;

public class PickerUtil<T> {

 /**
  * Static, so building a picker through one instance replaces the picker that every other instance
  * shows.
  */
 private static OptionsPickerView pvOptions;
 private static TimePickerView timePicker;
 private Context context;

 public PickerUtil(Context context) {
  this.context = context;
 }

 //option单一条件选项
 public PickerUtil setCreateOptionPicker(String title, OptionsPickerView.OnOptionsSelectListener mListener) {
  //条件选择器
  pvOptions = new OptionsPickerView.Builder(context, mListener)
    .setTitleText(title)
    .setDividerColor(Color.BLACK)
    .setTextColorCenter(Color.BLACK)
    .setContentTextSize(20)
    .setOutSideCancelable(true)
    .setDecorView(null)
    .build();
  return this;
 }

 /**
  * The context must be an Activity, because the decor view comes from its window; any other
  * Context throws ClassCastException. The type array turns on only the year, month and day
  * columns.
  */
 public PickerUtil createTimePikcer(Calendar selectDate, Calendar start, Calendar end, TimePickerView.OnTimeSelectListener listener) {
  //时间选择器
  timePicker = new TimePickerView.Builder(context, listener)
    .setType(new boolean[]{true, true, true, false, false, false})
    .setLabel("年", "月", "日", "", "", "")
    .isCenterLabel(false)
    .setDividerColor(0xFF444444)
    .setContentSize(21)
    .setDate(selectDate)
    .setRangDate(start, end)
    .setBackgroundId(0xFFFFFF)
    .isCyclic(false)
    .setDecorView((ViewGroup) ((Activity) context).getWindow().getDecorView())
    .build();
  return this;
 }

 /**
  * Throws NullPointerException if createTimePikcer has not run yet.
  */
 public void showTime() {
  timePicker.show();
 }

 public void showTime(TextView tv) {
  timePicker.show(tv);
 }

 /**
  * Fills the single-column options picker, which must already be built.
  */
 public PickerUtil setData(List<T> list) {
  pvOptions.setPicker(list);
  return this;
 }

 //option联动条件选择时调用
 public PickerUtil setSecondaryAddress(List<T> provincesBean, List<String> dictCodeList) {
  pvOptions.setPicker(provincesBean, dictCodeList);
  return this;
 }


 public void show() {
  pvOptions.show();
 }

}
