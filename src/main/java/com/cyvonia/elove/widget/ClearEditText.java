/*
 * An EditText whose right compound drawable acts as a clear button. The drawable is picked once in
 * init. The focus and text callbacks show it only while the field has focus and text, by swapping
 * the right compound drawable. onTouchEvent checks whether a finger lifts over that drawable's
 * width at the right edge and then clears the text.
 */
package com.cyvonia.elove.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cyvonia.elove.R;

/**
 * 带清除按钮的输入框：有焦点且有内容时右边显示删除图标，点一下清空。
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Using the platform editTextStyle as the default style makes a field inflated without a
        // style look like a normal EditText.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A right drawable set in the layout is read here before it gets hidden.
        init();
    }

    private void init() {
        // 布局里设了 drawableRight 就用它，否则用删除图标
        mClearDrawable = getCompoundDrawables()[2];
        // This is the fallback icon when the layout set no right drawable.
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_delete);
            // setCompoundDrawables needs bounds, so the icon is sized to the text size: 16 px text
            // gives a 16×16 icon.
            int size = (int) getTextSize();
            mClearDrawable.setBounds(0, 0, size, size);
        }
        setClearIconVisible(false);
    }

    private void setClearIconVisible(boolean visible) {
        if (mClearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot changes; the left, top and bottom drawables are kept.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && getText() != null && getText().length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // hasFocus keeps the icon hidden when text is set in code on a field that has no focus.
        setClearIconVisible(hasFocus() && text.length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The check runs only when a touch ends and only while the icon is showing.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // 点在删除图标上就清空
            int right = getWidth() - getPaddingRight();
            // The hit zone is the icon width measured leftward from the right padding edge; the
            // vertical position is ignored. Example: width 600, paddingRight 20 and a 40 px icon
            // give x from 540 to 580.
            int left = right - mClearDrawable.getBounds().width();
            if (event.getX() >= left && event.getX() <= right) {
                setText("");
            }
        }
        // The event still goes to the superclass, so focus and cursor handling proceed as normal.
        return super.onTouchEvent(event);
    }
}
