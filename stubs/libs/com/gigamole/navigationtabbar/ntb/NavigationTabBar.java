/*
 * Small stand-in for the NavigationTabBar library (com.gigamole.navigationtabbar), which no
 * package registry serves. Written from its callers in this app; it holds only what they use.
 */
package com.gigamole.navigationtabbar.ntb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A row of equal tabs. Each shows its icon and title; the selected one has its model's colour as
 * background, the others a lighter tint of it. A tap selects a tab and tells the listener.
 */
public class NavigationTabBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayList<Model> models = new ArrayList<>();
    private int modelIndex = -1;
    private OnTabBarSelectedIndexListener listener;
    private float touchX = -1;

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setModels(ArrayList<Model> models) {
        this.models = models;
        invalidate();
    }

    /**
     * Selects without calling the listener.
     */
    public void setModelIndex(int index) {
        modelIndex = index;
        invalidate();
    }

    /**
     * Hiding on scroll is not implemented; the flag is ignored.
     */
    public void setBehaviorEnabled(boolean enabled) {
    }

    public void setOnTabBarSelectedIndexListener(OnTabBarSelectedIndexListener listener) {
        this.listener = listener;
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = models.size();
        if (count == 0) return;
        float slot = (float) getWidth() / count;
        int height = getHeight();
        int iconSize = Math.min((int) slot, height) / 2;
        paint.setTextSize(height / 5f);
        for (int i = 0; i < count; i++) {
            Model model = models.get(i);
            boolean selected = i == modelIndex;
            float left = i * slot;
            paint.setColor(selected ? model.color : lighter(model.color));
            canvas.drawRect(left, 0, left + slot, height, paint);
            int centerX = (int) (left + slot / 2);
            if (model.icon != null) {
                int top = height / 10;
                model.icon.setBounds(centerX - iconSize / 2, top, centerX + iconSize / 2, top + iconSize);
                model.icon.draw(canvas);
            }
            if (model.title != null) {
                paint.setColor(selected ? Color.WHITE : Color.DKGRAY);
                canvas.drawText(model.title, centerX, height - height / 10f, paint);
            }
        }
    }

    private static int lighter(int color) {
        // 25% of the colour over white.
        return Color.rgb(
                (Color.red(color) + 3 * 255) / 4,
                (Color.green(color) + 3 * 255) / 4,
                (Color.blue(color) + 3 * 255) / 4);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                if (event.getX() >= 0 && event.getX() < getWidth()
                        && event.getY() >= 0 && event.getY() < getHeight()) {
                    touchX = event.getX();
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Selects the tab under the last touch, if any.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        if (touchX >= 0 && !models.isEmpty() && getWidth() > 0) {
            int index = Math.min((int) (touchX * models.size() / getWidth()), models.size() - 1);
            touchX = -1;
            modelIndex = index;
            invalidate();
            if (listener != null) {
                listener.onStartTabSelected(models.get(index), index);
                listener.onEndTabSelected(models.get(index), index);
            }
        }
        return true;
    }

    public static class Model {
        private final Drawable icon;
        private final int color;
        private final String title;

        Model(Builder builder) {
            icon = builder.icon;
            color = builder.color;
            title = builder.title;
        }

        /**
         * No badges are drawn, so there is nothing to hide.
         */
        public void hideBadge() {
        }

        public static class Builder {
            private final Drawable icon;
            private final int color;
            private String title;

            public Builder(Drawable icon, int color) {
                this.icon = icon;
                this.color = color;
            }

            public Builder title(String title) {
                this.title = title;
                return this;
            }

            public Model build() {
                return new Model(this);
            }
        }
    }

    public interface OnTabBarSelectedIndexListener {
        void onStartTabSelected(Model model, int index);

        void onEndTabSelected(Model model, int index);
    }
}
