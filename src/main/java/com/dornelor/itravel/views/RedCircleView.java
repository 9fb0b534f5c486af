/*
 * View that fills itself with an anti-aliased red circle.
 */
package com.dornelor.itravel.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 未读消息的小红点
 */
public class RedCircleView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RedCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the shorter side keeps the circle inside the view: a 20 by 30 view draws radius 10
        // centred at (10, 15).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
