/*
 * An image view that pans and pinch-zooms its content by drawing through one Matrix. Touch events
 * feed a scale detector and a scroll detector. When canScale is true, their listeners
 * post-multiply scale and translation onto matrix. onDraw applies the matrix around the normal
 * image drawing, and recovery resets it to identity.
 */
package com.zaldefen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class ScaleGestureImageView extends AppCompatImageView {

    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;
    /**
     * Off by default; gestures are still consumed but change nothing until this is enabled.
     */
    public boolean canScale = false;
    public Matrix matrix = new Matrix();

    public ScaleGestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new ScrollListener());
    }



    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        // setMatrix replaces the canvas's current matrix instead of concatenating, so any
        // transform already on the canvas is dropped for this drawing.
        canvas.setMatrix(matrix);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always returns true, so the view keeps receiving the whole gesture even when canScale is
        // false.
        return true;
    }

    public void recovery() {
        // A new identity matrix undoes all zoom and pan; the listeners read the field on every
        // event, so they use the new instance.
        matrix = new Matrix();
        invalidate();
    }

    public void setCanScale(boolean canScale) {
        this.canScale = canScale;
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (canScale) {
                float scaleFactor = detector.getScaleFactor();
                // Scaling is anchored at the gesture focus: a factor of 1.1 at (100,100) keeps
                // that point fixed on screen while the content grows around it.
                matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
                invalidate();
            }
            return true;
        }
    }

    public class ScrollListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (canScale) {
                // distanceX and distanceY give the finger's movement reversed, so they are negated
                // to make the content follow the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                invalidate();
            }
            return true;
        }
    }
}
