/*
 * Inflates item_poi_layout into itself and shows a short and a detailed address, both set together
 * through setText; the Checkable methods hold no checked state of their own.
 */
package com.cyvonia.elove.widget;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyvonia.elove.R;

public class PoiSingleChoiceView extends FrameLayout implements Checkable{

	private TextView simpleadd;
	private TextView detailadd;
	private RadioButton radio_btn;
	public PoiSingleChoiceView(Context context) {
		super(context);
		View.inflate(context, R.layout.item_poi_layout, this);
		// Both ids must exist in item_poi_layout, since setText uses these views without a null
		// check.
		simpleadd = (TextView) findViewById(R.id.simpleadd);
		detailadd = (TextView) findViewById(R.id.detailadd);
	}

	public void setText(String simple, String detail) {
		simpleadd.setText(simple);
		detailadd.setText(detail);
	}

	@Override
	public void setChecked(boolean checked) {
		// radio_btn is never looked up in this view
		if (radio_btn != null) {
			radio_btn.setChecked(checked);
		}
	}

	@Override
	public boolean isChecked() {
		// Always reports unchecked, whatever setChecked was given.
		return false;
	}

	@Override
	public void toggle() {
		
	}

}
