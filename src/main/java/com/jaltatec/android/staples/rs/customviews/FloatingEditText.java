package com.jaltatec.android.staples.rs.customviews;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Edit text that shows a validation message at the field.
 */
public class FloatingEditText extends AppCompatEditText {

    public FloatingEditText(Context context) {
        super(context);
    }

    public FloatingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the message through setError, so setError(null) clears it again.
     */
    public void setValidateResult(String message) {
        setError(message);
    }
}
