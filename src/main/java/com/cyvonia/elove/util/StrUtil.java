/*
 * Puts text into TextViews or returns strings, with a placeholder when the value is null or empty,
 * as TextUtils.isEmpty judges it. The placeholders are 未知 (unknown), 不限 (no limit) and 未填 (not
 * filled). Several methods also add a caller-given prefix before the placeholder or a unit after a
 * real value.
 */
package com.cyvonia.elove.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class StrUtil {

 public static void setContent(TextView tv,String content){
  if (TextUtils.isEmpty(content)){
   tv.setText("");
  }else {
   tv.setText(content);
  }
 }

 /**
  * The prefix appears only in the placeholder case. For example, a null content with pre "身高"
  * shows 身高未知.
  */
 public static void setContent(TextView tv,String content,String pre){
  if (TextUtils.isEmpty(content)){
   tv.setText(pre+"未知");
  }else {
   tv.setText(content);
  }
 }

 public static void setContentUn(TextView tv, String content) {
  if (TextUtils.isEmpty(content)) {
   tv.setText("未知");
  } else {
   tv.setText(content);
  }
 }


 public static void setContentNoLimit(TextView tv, String content) {
  if (TextUtils.isEmpty(content)) {
   tv.setText("不限");
  } else {
   tv.setText(content);
  }
 }


 public static void setContentUnInput(TextView tv, String content) {
  if (TextUtils.isEmpty(content)) {
   tv.setText("未填");
  } else {
   tv.setText(content);
  }
 }

 public static String returnStr(String content) {
  if (TextUtils.isEmpty(content)) {
   return "未知";
  } else {
   return content;
  }
 }

 public static String returnStr(String content, String unit) {
  if (TextUtils.isEmpty(content)) {
   return  unit+"未知";
  } else {
   return content;
  }
 }

 //解析空字符串或者+单位
 public static String returnEmptyOrUnit(String content, String unit) {
  if (TextUtils.isEmpty(content)) {
   return  "";
  } else {
   return content+unit;
  }
 }

 /**
  * Skips empty values and adds the separator after every kept value except the one at the last
  * index. For example, ("/", "a", "", "c") gives "a/c". If the last value is empty, the result
  * ends in the separator, which trim removes only when it is whitespace.
  */
 public static String returnLinkStr(String split, String... value) {
  StringBuilder sb = new StringBuilder();
  for (int i = 0; i < value.length; i++) {
   if (!TextUtils.isEmpty(value[i])) {
    if (i != value.length - 1) {
     sb.append(value[i] + split);
    } else {
     sb.append(value[i]);
    }
   }
  }
  String s = sb.toString().trim();
  if (TextUtils.isEmpty(s)) s = "";
  return s;
 }

 /**
  * Only hides the view and never makes it visible again or clears its text, so a reused view stays
  * hidden after it once gets empty content.
  */
 public static void setHideText(TextView tv, String content) {
  if (TextUtils.isEmpty(content)) {
   tv.setVisibility(View.GONE);
  } else {
   tv.setText(content);
  }
 }

 public static void setContentUnOrUnit(TextView tv, String value, String preUn, String unit) {
  StringBuilder sb = new StringBuilder();
  if (TextUtils.isEmpty(value)) {
   sb.append(preUn).append("未知");
  } else {
   sb.append(value).append(unit);
  }
  tv.setText(sb.toString());
 }

 public static void setContentNoLimitOrUnit(TextView tv, String value, String preUn, String unit) {
  StringBuilder sb = new StringBuilder();
  if (TextUtils.isEmpty(value)) {
   sb.append(preUn).append("不限");
  } else {
   sb.append(value).append(unit);
  }
  tv.setText(sb.toString());
 }

 /**
  * The title prefix is shown in both branches, but the unit only with real content.
  */
 public static void setTitleContentOrUnit(TextView tv, String content, String titlePre, String unit) {
  StringBuilder sb = new StringBuilder();
  if (TextUtils.isEmpty(content)) {
   sb.append(titlePre).append("未知");
  } else {
   sb.append(titlePre).append(content).append(unit);
  }
  tv.setText(sb.toString());
 }

 public static String returnStrUnOrUnit(String value, String preUn, String unit) {
  StringBuilder sb = new StringBuilder();
  if (TextUtils.isEmpty(value)) {
   sb.append(preUn).append("未知");
  } else {
   sb.append(value).append(unit);
  }
  return sb.toString();
 }


}
