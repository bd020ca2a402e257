/*
 * Draws a black rounded square with a gray drop shadow. It is always 200 by 200 pixels with corner
 * radius 75, whatever the view's own bounds are.
 */
package com.tg.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CustomShadowView extends View {
    public Paint shadowPaint;

    public CustomShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowPaint = new Paint();
        shadowPaint.setColor(Color.BLACK);
        // 阴影需要使用软件渲染层
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    // 重写onDraw()方法来绘制阴影效果
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 设置阴影效果
        shadowPaint.setShadowLayer(10, 15, 15, Color.GRAY);

        // 绘制自定义View的形状，这里使用圆角矩形
        canvas.drawRoundRect(new RectF(0, 0, 200, 200), 75,75, shadowPaint);
    }
}
