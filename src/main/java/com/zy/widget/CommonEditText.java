/*
 * preType installs the clear icon as the end compound drawable and, for the password type, masks
 * the text; onTouchEvent then treats a finger lift over that icon as a clear.
 */
package com.zy.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.zy.utils.ResIdUtil;

/** An input with a clear control at its end; the password type also masks the text. */
public class CommonEditText extends EditText {

    public enum PreType {
        TYPE_CLEAR, TYPE_PASSWORD_AND_CLEAR
    }

    public CommonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called for the clear control to exist; TYPE_CLEAR only sets the icon.
     */
    public void preType(PreType type) {
        if (type == PreType.TYPE_PASSWORD_AND_CLEAR) {
            setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        Drawable clear = ContextCompat.getDrawable(getContext(), ResIdUtil.getDrawableId(getContext(), "zy_ic_clear"));
        setCompoundDrawablesWithIntrinsicBounds(null, null, clear, null);
    }

    /** A tap on the clear control empties the input. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable clear = getCompoundDrawables()[2];
        // With width 600, right padding 20 and a 48-wide icon, a lift at x 532 or more clears;
        // returning true keeps the tap from moving the cursor.
        if (clear != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - clear.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
