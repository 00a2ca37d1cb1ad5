/*
 * Draws a white outlined rounded rectangle with a line of text at fixed pixel coordinates that
 * ignore the view's measured size and padding; the constructors add no state of their own.
 */
package com.taltaza.board.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class BlurButton extends View {


    public BlurButton(Context context) {
        this(context, null);
    }

    public BlurButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = 80f;
        float right = 1000f;
        float top = 50f;
        float bottom = 200f;

        Paint paint = new Paint();
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setTextSize(30f);

        RectF rect = new RectF();
        // The text starts at x = (1000 - 80) / 2 = 460, and its baseline sits at y = (200 + 50) /
        // 2 + 10 = 135, drawn with the same stroke paint as the outline.
        canvas.drawText("画圆角矩形", (right - left) / 2, (bottom + top) / 2 + 10, paint);
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, 100f, 100f, paint);
        super.onDraw(canvas);
    }
}
