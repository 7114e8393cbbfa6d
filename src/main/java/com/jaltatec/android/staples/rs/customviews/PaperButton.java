/*
 * Compat button with no behavior of its own; its single constructor takes XML attributes, so
 * layouts can inflate it.
 */
package com.jaltatec.android.staples.rs.customviews;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class PaperButton extends AppCompatButton {

    public PaperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
