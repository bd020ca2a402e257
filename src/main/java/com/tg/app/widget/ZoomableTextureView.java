/*
 * Lets video on a TextureView be pinch-zoomed, dragged and double-tapped by building one Matrix
 * and applying it with setTransform after each touch event. Each constructor stores the context
 * and calls readAttributes, which reads the scale bounds and installs a TouchHandler. That
 * handler's constructor allocates the value buffer and both gesture detectors, so they exist only
 * from then on. Events pass through the scale detector, then the gesture detector, then the drag
 * logic, all sharing currentScale, touchMode, the matrix and the scroll limits. Translation is
 * held between -maxScroll and 0 per axis, and scale changes go to OnZoomViewListener.
 */
package com.tg.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;

import com.tg.app.R;
import com.tg.app.listener.OnZoomViewListener;
import com.tg.appcommon.android.TGLog;

import java.util.Arrays;

/**
 * Zoomable TextureView with ability of touch operations, such as double tap and pinch zoom.
 * Min and max scale are preserved on configuration changes such as screen orientation
 */
public class ZoomableTextureView extends TextureView {

    public static final int MODE_NONE = 0;
    public static final int MODE_DRAG = 1;
    public static final int MODE_ZOOM = 2;

    public static final String TAG = "ZoomableTextureView";

    public static final String KEY_MIN_SCALE = "minScale";
    public static final String KEY_MAX_SCALE = "maxScale";
    public static final String KEY_SUPER_STATE = "superState";

    public float minScale = 1f;            // Min scale allowed
    public float maxScale = 4f;            // Max scale allowed
    /**
     * Largest leftward and upward offsets, width × scale - width and height × scale - height; both
     * stay 0 until a pinch or double tap sets them.
     */
    public float maxScrollX;               // Max scroll x
    public float maxScrollY;               // Max scroll y
    public float currentScale = 1f;        // Current scale
    /**
     * Zero keeps the default double-tap cycle; any other value makes double tap switch between
     * minScale and maxPortraitHeight divided by the view height.
     */
    public int maxPortraitHeight = 0;
    public OnZoomViewListener zoomViewListener;

    public ScaleGestureDetector scaleDetector; // Scale detector is for listening to scale type events
    /**
     * Set to drag by a first finger, to zoom by a second finger or a pinch start, and back to none
     * when any finger lifts.
     */
    public int touchMode = MODE_NONE;          // Touch has not occurred
    public float[] matrixValues;               // Values for current transform matrix
    public Matrix imageMatrix = new Matrix();  // Matrix for manipulating image to zoom and translate
    public PointF lastTouch = new PointF();    // Last touch point, used for calculating drag distance
    public PointF startTouch = new PointF();   // Touch point where the gesture started
    public Context context;
    public GestureDetector gestureDetector;

    public class TouchHandler implements OnTouchListener {

        /**
         * Builds the detectors with the outer context field, so this must run after a constructor
         * has stored it, as readAttributes ensures.
         */
        public TouchHandler() {
            matrixValues = new float[9];
            scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
            gestureDetector = new GestureDetector(context, new GestureListener());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The detectors see each event first, so onScale and onDoubleTap have already changed
            // the matrix and currentScale before the translation below is read.
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);

            imageMatrix.getValues(matrixValues);
            float x = matrixValues[Matrix.MTRANS_X]; // X translation
            float y = matrixValues[Matrix.MTRANS_Y]; // Y translation

            PointF curr = new PointF(event.getX(), event.getY()); // Current touch point

            /* Listen for touch events */
            switch (event.getActionMasked()) {
                // After an extra finger lifts the mode is none, so moves are ignored until a new
                // finger goes down.
                case MotionEvent.ACTION_DOWN:
                    lastTouch.set(event.getX(), event.getY());
                    startTouch.set(lastTouch);
                    touchMode = MODE_DRAG;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = MODE_NONE;
                    break;
                case MotionEvent.ACTION_MOVE: {
                    // Panning runs during a pinch, or during a one-finger drag above the minimum
                    // scale; at minimum scale one-finger moves are ignored.
                    if ((touchMode == MODE_ZOOM) || // Zoom mode
                            (touchMode == MODE_DRAG && currentScale > minScale)) { // Drag mode
                        float deltaX = curr.x - lastTouch.x; // X-axis distance
                        float deltaY = curr.y - lastTouch.y; // Y-axis distance

                        float diffY = y + deltaY;

                        // Keeps the translation within [-maxScrollY, 0]: with y = -200 and a drag
                        // of +300 the sum 100 is past 0, so deltaY becomes 200 and the image stops
                        // flush at the top.
                        if (diffY > 0) {
                            deltaY = -y;
                        } else if (diffY < -maxScrollY) {
                            deltaY = -(y + maxScrollY);
                        }

                        float diffX = x + deltaX;

                        if (diffX > 0) {
                            deltaX = -x;
                        } else if (diffX < -maxScrollX) {
                            deltaX = -(x + maxScrollX);
                        }

                        imageMatrix.postTranslate(deltaX, deltaY); // Move image
                        lastTouch.set(curr.x, curr.y);
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    touchMode = MODE_NONE;
                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN:
                    lastTouch.set(event.getX(), event.getY());
                    startTouch.set(lastTouch);
                    touchMode = MODE_ZOOM;
                    break;
            }

            setTransform(imageMatrix); // View image transform
            invalidate();
            return true;
        }

        /**
         * ScaleListener listens for scaling type events
         */
        public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                touchMode = MODE_ZOOM;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // currentScale tracks the accumulated zoom apart from the matrix. When the product
                // passes a bound, scaleFactor is recomputed so the matrix lands exactly on it: at
                // 3.5 with max 4 and a step of 1.25, 4.375 clamps to 4 and the matrix scales by 4
                // / 3.5 ≈ 1.14.
                float scaleFactor = detector.getScaleFactor(); // Scale factor during event
                float origScale = currentScale;
                // Scale cannot reach under or above specified limits
                currentScale *= scaleFactor;
                if (currentScale > maxScale) {
                    currentScale = maxScale;
                    scaleFactor = maxScale / origScale;
                } else if (currentScale < minScale) {
                    currentScale = minScale;
                    scaleFactor = minScale / origScale;
                }
                // Width 1000 at scale 2 gives maxScrollX 1000, so x translation may range from
                // -1000 to 0.
                maxScrollX = getWidth() * currentScale - getWidth();  // Set max scroll value
                maxScrollY = getHeight() * currentScale - getHeight();  // Set max scroll value
                TGLog.d(TAG, " right: " + maxScrollX + " bottom:" + maxScrollY + " getScaleFactor:" + scaleFactor);
                if (getWidth() > 0 && getHeight() > 0) {
                    // Scales about the pinch focus. Shrinking about the focus can pull an edge
                    // inside the view, so on shrinking steps the translations below move it back.
                    imageMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
                    imageMatrix.getValues(matrixValues);
                    // x translation
                    float currentX = matrixValues[Matrix.MTRANS_X];
                    // Y translation
                    float currentY = matrixValues[Matrix.MTRANS_Y];
                    if (scaleFactor < 1) {
                        if (currentX < -maxScrollX) {
                            imageMatrix.postTranslate(-(currentX + maxScrollX), 0);
                        } else if (currentX > 0) {
                            imageMatrix.postTranslate(-currentX, 0);
                        }
                        if (currentY < -maxScrollY) {
                            imageMatrix.postTranslate(0, -(currentY + maxScrollY));
                        } else if (currentY > 0) {
                            imageMatrix.postTranslate(0, -currentY);
                        }
                    }
                } else {
                    // Reached when the view has zero width or height. The matrix still scales, and
                    // on a shrink only one axis is clamped: y when the width is nonzero, x
                    // otherwise.
                    imageMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
                    if (scaleFactor < 1) {
                        imageMatrix.getValues(matrixValues);
                        // x translation
                        float currentX = matrixValues[Matrix.MTRANS_X];
                        // Y translation
                        float currentY = matrixValues[Matrix.MTRANS_Y];
                        if (scaleFactor < 1) {
                            if (getWidth() > 0) {
                                if (currentY < -maxScrollY) {
                                    imageMatrix.postTranslate(0, -(currentY + maxScrollY));
                                } else if (currentY > 0) {
                                    imageMatrix.postTranslate(0, -currentY);
                                }
                            } else {
                                if (currentX < -maxScrollX) {
                                    imageMatrix.postTranslate(-(currentX + maxScrollX), 0);
                                } else if (currentX > 0) {
                                    imageMatrix.postTranslate(-currentX, 0);
                                }
                            }
                        }
                    }
                }

                if (zoomViewListener != null)
                    zoomViewListener.onScale(currentScale);

                return true;
            }
        }

        public class GestureListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // With the default bounds this cycles 1 → 2 → 4 → 1. At 1 or 2 the scale doubles,
                // capped at maxScale. At maxScale, or at any other value such as 2.7 left by a
                // pinch, it returns to minScale. The membership test compares floats exactly.
                float zoomToFactor = 2f;
                if (maxPortraitHeight == 0) {
                    if ((Arrays.asList((float) 2, minScale, maxScale).contains(currentScale) && currentScale != maxScale)) {
                        zoomToFactor = Math.min(2f, maxScale / currentScale);
                        currentScale *= zoomToFactor;
                    } else {
                        zoomToFactor = minScale / currentScale;
                        currentScale = minScale;
                    }
                } else {
                    // From minScale the scale becomes maxPortraitHeight / height, e.g. 1800 / 900
                    // = 2, used both as the new scale and as the matrix factor; from anywhere else
                    // it returns to minScale.
                    if (currentScale == minScale) {
                        zoomToFactor = (float) maxPortraitHeight / getHeight();
                        currentScale = zoomToFactor;
                    } else {
                        zoomToFactor = minScale / currentScale;
                        currentScale = minScale;
                    }
                }
                //设置最大滚动
                maxScrollX = getWidth() * currentScale - getWidth();  // Set max scroll value
                maxScrollY = getHeight() * currentScale - getHeight();  // Set max scroll value
                TGLog.d(TAG, "getHeight " + getHeight() + " getWidth：" + getWidth() + " right: " + maxScrollX+" bottom: "+maxScrollY);

                // Scales about the origin rather than the tap point, and translation is
                // re-clamped afterwards.
                imageMatrix.postScale(zoomToFactor, zoomToFactor);
                imageMatrix.getValues(matrixValues);
                // Clamps each translation into [-maxScroll, 0] and applies only the difference;
                // after a return to scale 1 both limits are 0, so the image snaps back to the
                // origin.
                float transX = Math.max(-maxScrollX, Math.min(0, matrixValues[Matrix.MTRANS_X]));
                float transY = Math.max(-maxScrollY, Math.min(0, matrixValues[Matrix.MTRANS_Y]));
                imageMatrix.postTranslate(transX - matrixValues[Matrix.MTRANS_X], transY - matrixValues[Matrix.MTRANS_Y]);
                if (zoomViewListener != null)
                    zoomViewListener.onScale(currentScale);

                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (zoomViewListener != null)
                    zoomViewListener.onSingleClick(false);
                return super.onSingleTapConfirmed(e);
            }
        }
    }

    public ZoomableTextureView(Context context) {
        super(context);
        this.context = context;
        readAttributes(null);
    }

    public ZoomableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
    }

    public ZoomableTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(attrs);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle is unpacked, and any other state goes straight to the parent; the bundle
        // holds the scale bounds but not currentScale or the matrix.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            minScale = bundle.getFloat(KEY_MIN_SCALE);
            maxScale = bundle.getFloat(KEY_MAX_SCALE);
            state = bundle.getParcelable(KEY_SUPER_STATE);
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_SUPER_STATE, super.onSaveInstanceState());
        bundle.putFloat(KEY_MIN_SCALE, minScale);
        bundle.putFloat(KEY_MAX_SCALE, maxScale);
        return bundle;
    }

    /**
     * Sets max scale allowed
     *
     * @param maxScale Max scale allowed, e.g. set {@code 2} for 200% zoom at maximum. Default is 4 (400%)
     */
    public void setMaxScale(float maxScale) {
        // Checked against the current minScale, so raising both bounds needs the maximum set
        // first; the matching check in setMinScale means lowering both needs the minimum set
        // first.
        if (maxScale < 1 || maxScale < minScale) {
            throw new RuntimeException("maxScale can't be lower than 1 or minScale(" + minScale + ")");
        }
        this.maxScale = maxScale;
    }

    /**
     * Sets min scale allowed
     *
     * @param minScale Min scale allowed, e.g. set {@code 2} for 200% zoom at minimum. Default is 1 (100%)
     */
    public void setMinScale(float minScale) {
        if (minScale < 1 || minScale > maxScale) {
            throw new RuntimeException("minScale can't be lower than 1 or larger than maxScale(" + maxScale + ")");
        }
        this.minScale = minScale;
    }

    public final void readAttributes(AttributeSet attrs) {
        // Where no value is found, the current field values, 1 and 4, are kept; found values are
        // assigned directly rather than through the setters.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ZoomableTextureView, 0, 0);
        try {
            minScale = typedArray.getFloat(R.styleable.ZoomableTextureView_minScale, this.minScale);
            maxScale = typedArray.getFloat(R.styleable.ZoomableTextureView_maxScale, this.maxScale);
        } finally {
            typedArray.recycle();
        }
        // Placing this here ties the handler to every constructor, each of which sets the context
        // field first.
        setOnTouchListener(new TouchHandler());
    }

    public void setMaxPortraitHeight(int maxPortraitHeight) {
        this.maxPortraitHeight = maxPortraitHeight;
    }

    public void setOnZoomViewListener(OnZoomViewListener zoomViewListener) {
        this.zoomViewListener = zoomViewListener;
    }
}
