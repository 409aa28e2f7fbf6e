/*
 * Inflates item_priceselect_layout and shows an address pair plus a price, with the checked state
 * held by the layout's radio button. setChecked, isChecked and toggle all forward to that button,
 * and the constructor flag only decides whether it is shown.
 */
package com.cyvonia.elove.widget;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyvonia.elove.R;

public class PriceSingleChoiceView extends FrameLayout implements Checkable{

	private TextView simpleadd;
	private TextView detailadd;
	private TextView tv_item_price;
	private RadioButton radio_btn;
	public PriceSingleChoiceView(Context context,String flag) {
		super(context);
		View.inflate(context, R.layout.item_priceselect_layout, this);
		simpleadd = (TextView) findViewById(R.id.simpleadd);
		detailadd = (TextView) findViewById(R.id.detailadd);
		radio_btn = (RadioButton) findViewById(R.id.radio_btn);
		tv_item_price = (TextView) findViewById(R.id.tv_item_price);
		// Only the exact string "no" hides the button; null or any other value shows it, and a
		// hidden button still keeps and reports its checked state.
		if("no".equals(flag)){
			radio_btn.setVisibility(View.GONE);
		}else{
			radio_btn.setVisibility(View.VISIBLE);
		}
	}

	public void setText(String simple, String detail, String price) {
		simpleadd.setText(simple);
		detailadd.setText(detail);
		tv_item_price.setText(price);
	}

	@Override
	public void setChecked(boolean checked) {
		radio_btn.setChecked(checked);
	}

	@Override
	public boolean isChecked() {
		return radio_btn.isChecked();
	}

	@Override
	public void toggle() {
		radio_btn.toggle();
	}

}
