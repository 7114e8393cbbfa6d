/*
 * Reports soft keyboard show and hide to registered listeners by watching the height this layout
 * is measured at. The tallest height seen so far is the reference. A measure at 80% of it or less
 * fires a show, and a later measure above 80% fires a hide. The shown flag makes each change fire
 * only once.
 */
package com.jaltatec.android.staples.rs.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SoftKeyBoardListenerLayout extends FrameLayout {


	/**
	 * Tallest height seen; it never shrinks, so it stays the full-height reference.
	 */
	private float layoutMaxH = 0;
	private static final float DETECT_ON_SIZE_PERCENT = 0.8f;

	private boolean isKeyboardShown = false;

	public interface SoftKeyboardListener{
		public void onSoftKeyboardShow();
		public void onSoftKeyboardHide();
	}

	private List<SoftKeyboardListener> listeners = new ArrayList<SoftKeyboardListener>();

	public SoftKeyBoardListenerLayout(Context context) {
		super(context);
	}

	public SoftKeyBoardListenerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public SoftKeyBoardListenerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int newH = MeasureSpec.getSize(heightMeasureSpec);
		if(newH > layoutMaxH){
			layoutMaxH = newH;
		}

		// Skips the check until a non-zero height arrives, which avoids dividing by zero.
		if(layoutMaxH != 0){
			// Example: with a reference of 1000, a new height of 750 gives 0.75, which fires a
			// show; going back to 1000 gives 1.0, which fires a hide.
			float sizePercent = (float)newH/layoutMaxH;
			if(!isKeyboardShown && sizePercent <= DETECT_ON_SIZE_PERCENT){
				isKeyboardShown = true;
				for(SoftKeyboardListener listener : listeners){
					listener.onSoftKeyboardShow();
				}
			}else if(isKeyboardShown && sizePercent > DETECT_ON_SIZE_PERCENT){
				isKeyboardShown = false;
				for(SoftKeyboardListener listener : listeners){
					listener.onSoftKeyboardHide();
				}
			}
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void addSoftKeyboardListener(SoftKeyboardListener listener){
		this.listeners.add(listener);
	}

	public void removeSoftKeyboardListener(SoftKeyboardListener listener){
		this.listeners.remove(listener);
	}
}
