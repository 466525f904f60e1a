/*
 * Draws a translucent filled circle centred in the view. Its radius swings between 60% and 100% of
 * half the smaller side, driven by a repeating 800 ms animator that redraws on every frame. Before
 * start and after stop, scale is 0, so nothing visible is drawn.
 */
package com.selmeno.vtt.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录音时的光圈动画：一个半径来回变化的圆
 */
public class HoloView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0.6f, 1f);
    private float scale;

    public HoloView(Context context) {
        this(context, null);
    }

    public HoloView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x552196F3);
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(animation -> {
            scale = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    /**
     * 开始动画
     */
    public void start() {
        animator.start();
    }

    /**
     * 停止动画
     */
    public void stop() {
        animator.cancel();
        scale = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, a 200×100 view at scale 0.6 gets a radius of 100 / 2 × 0.6 = 30.
        float radius = Math.min(getWidth(), getHeight()) / 2f * scale;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
