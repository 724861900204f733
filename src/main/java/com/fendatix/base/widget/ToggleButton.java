/*
 * Keeps a logical state, toggleOn, and a drawn position from 0 to 1. setToggle changes the state
 * at once and animates the position toward it over 200 ms, and onDraw paints the track, the inner
 * fill and the spot from the position alone. The click listener set in the constructor calls
 * toggle, so every click flips the switch. The listener is called as soon as the animation starts,
 * not when it ends.
 */
package com.fendatix.base.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track with a round spot that slides to the right when on. A tap
 * toggles it; the listener hears every change.
 */
public class ToggleButton extends View {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private static final int ON_COLOR = Color.parseColor("#4ebb7f");
    private static final int OFF_BORDER_COLOR = Color.parseColor("#dadbda");
    private static final int OFF_COLOR = Color.WHITE;
    private static final int SPOT_COLOR = Color.WHITE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float borderWidth;
    /**
     * The state reported to callers; position can lag behind it while an animation runs.
     */
    private boolean toggleOn;
    /**
     * 0 = off position, 1 = on position.
     */
    private float position;
    private ValueAnimator animator;
    private OnToggleChanged listener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderWidth = 2 * context.getResources().getDisplayMetrics().density;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    public void toggle() {
        setToggle(!toggleOn);
    }

    private void setToggle(boolean on) {
        toggleOn = on;
        // Cancelling first leaves only one animator writing position when taps come quickly.
        if (animator != null) {
            animator.cancel();
        }
        // Starts from where the spot is now: a tap back at position 0.4 animates from 0.4 to 0,
        // still over the full 200 ms.
        animator = ValueAnimator.ofFloat(position, on ? 1f : 0f);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
        if (listener != null) {
            listener.onToggle(on);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Jumps to the resting position, so a view attached again draws its final state with no
        // animation.
        position = toggleOn ? 1f : 0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2;
        paint.setStyle(Paint.Style.FILL);

        // The track colour moves from the border colour at 0 to the on colour at 1.
        paint.setColor(blend(OFF_BORDER_COLOR, ON_COLOR, position));
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // The white inside of the off track shrinks away as the switch turns on.
        float halfWidth = (width / 2 - borderWidth) * (1 - position);
        // For a height of 40 px, a 2 px border and position 0.5, the inner half height is 18 × 0.5
        // = 9 px.
        float halfHeight = (height / 2 - borderWidth) * (1 - position);
        // At position 1 the inner shape has no size and is skipped.
        if (halfHeight > 0) {
            paint.setColor(OFF_COLOR);
            rect.set(width / 2 - halfWidth, height / 2 - halfHeight, width / 2 + halfWidth, height / 2 + halfHeight);
            canvas.drawRoundRect(rect, halfHeight, halfHeight, paint);
        }

        float spotRadius = radius - borderWidth;
        // The spot's centre runs from radius to width minus radius; for 100 × 40 px that is 20 to
        // 80, and 50 at position 0.5.
        float spotX = radius + (width - 2 * radius) * position;
        paint.setColor(SPOT_COLOR);
        canvas.drawCircle(spotX, height / 2, spotRadius, paint);
        // The spot is outlined in the border colour so the white spot stays visible over the white
        // inside.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(OFF_BORDER_COLOR);
        canvas.drawCircle(spotX, height / 2, spotRadius, paint);
    }

    private static int blend(int from, int to, float fraction) {
        // Each channel is interpolated linearly and truncated; Color.rgb makes the result opaque,
        // so alpha is not blended.
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.rgb(r, g, b);
    }
}
