/*
 * Binds MyGiftActivity's views by id and routes taps on both radios to its onClick, then undoes
 * all of that in unbind. The constructor looks up the segmented group, both radios and the pager
 * in the given root and stores each one on the activity. It keeps the two radio views so that
 * unbind can detach their listeners. unbind may run only once, and after it the activity's bound
 * fields are null.
 */
package com.cyvonia.elove.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvonia.elove.R;
import com.cyvonia.elove.widget.SegmentedGroup;

public class MyGiftActivity_ViewBinding implements Unbinder {
    private MyGiftActivity target;

    private View leftRadioView;
    private View rightRadioView;

    @UiThread
    public MyGiftActivity_ViewBinding(MyGiftActivity target) {
        // Uses the window's decor view as the root, so every id is looked up across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyGiftActivity_ViewBinding(final MyGiftActivity target, View source) {
        this.target = target;

        View view;
        target.segmented = Utils.findRequiredViewAsType(source, R.id.segmented, "field 'segmented'", SegmentedGroup.class);
        view = Utils.findRequiredView(source, R.id.tv_left_radio, "field 'tv_left_radio' and method 'onClick'");
        target.tv_left_radio = Utils.castView(view, R.id.tv_left_radio, "field 'tv_left_radio'", RadioButton.class);
        // The radio's view is kept so that unbind can clear the listener set on it below.
        leftRadioView = view;
        // The debouncing listener filters rapid repeat clicks, then forwards the clicked view to
        // onClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_right_radio, "field 'tv_right_radio' and method 'onClick'");
        target.tv_right_radio = Utils.castView(view, R.id.tv_right_radio, "field 'tv_right_radio'", RadioButton.class);
        rightRadioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.giftVpager = Utils.findRequiredViewAsType(source, R.id.giftVpager, "field 'giftVpager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyGiftActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of touching fields that are
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.segmented = null;
        target.tv_left_radio = null;
        target.tv_right_radio = null;
        target.giftVpager = null;

        // Listeners are removed so the radios no longer call back into the unbound activity.
        leftRadioView.setOnClickListener(null);
        leftRadioView = null;
        rightRadioView.setOnClickListener(null);
        rightRadioView = null;
    }
}
