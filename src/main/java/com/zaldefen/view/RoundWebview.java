/*
 * A WebView that clips its drawing to a rounded rectangle. setRadius converts dp to pixels and
 * switches to a software layer. onLayout records the view size, and onDraw builds the clip path
 * from that size and the radius before the page draws.
 */
package com.zaldefen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import com.brirolin.base.toolkit.DimenUtil;

public class RoundWebview extends WebView {

    public float width = 0;
    public float height = 0;

    public int radius = 0;

    public final Path clipPath = new Path();

    public RoundWebview(Context context) {
        super(context);
    }

    public RoundWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRadius(int dp) {
        // Switches the view to a software layer, so the path clip in onDraw is rendered in
        // software.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        radius = DimenUtil.dp2px(getContext(), dp);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int scrollX = this.getScrollX();
        int scrollY = this.getScrollY();
        float[] rids = {radius, radius, radius, radius, radius, radius, radius, radius};
        clipPath.reset();
        // The path is offset by the scroll position because the canvas is in content coordinates;
        // without the offset, the rounded corners would scroll away with the page. Until onLayout
        // runs, width and height are 0, so the clip is empty.
        clipPath.addRoundRect(scrollX, scrollY, scrollX + width, height + scrollY, rids, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }
}
