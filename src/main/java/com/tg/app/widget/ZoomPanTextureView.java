/*
 * Shows video in a TextureView with pinch zoom and panning done through the transform matrix. At
 * zoom 1, one-finger drags become direction commands for a PtzView listener. setVideoSize derives
 * the aspect-fit content size and fitZoom from the laid-out view size. applyTransform combines
 * those with zoom, pan, the cached parent size and analogZoomFactor into one matrix. Each touch
 * first passes through onTouchEvent's own PTZ and drag handling, then the gesture detector, then
 * the scale detector. While a pinch runs, the scaling flag makes setVideoSize do nothing.
 */
package com.tg.app.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GestureDetectorCompat;

import com.alibaba.fastjson.JSON;
import com.zaldefen.view.PtzView;
import com.tg.app.listener.OnZoomViewListener;
import com.tg.appcommon.android.TGLog;

public class ZoomPanTextureView extends TextureView {
    public static final String TAG = "getEventDirection";
    public float lastX;
    public float lastY;
    public boolean scaling;
    public ValueAnimator zoomAnimator;
    public boolean drag = false;
    /**
     * This is an extra scale on top of the fitted transform. applyTransform applies it only when
     * it is above 1.
     */
    public float analogZoomFactor = 1f;

    public int contentWidth;
    public int contentHeight;
    public int parentWidth;
    public int parentHeight;
    /**
     * Holds the per-axis ratio of fitted content size to view size, set by setVideoSize.
     */
    public PointF fitZoom = new PointF(1f, 1f);

    /**
     * Half-width, in degrees, of the sectors getDirection uses to classify a drag.
     */
    public final float angleThreshold = 45.0f;

    public PointF pan = new PointF(0f,0f);
    public float zoom = 1f;
    public float minZoom = 1f;
    public float maxZoom = 4f;
    public ScaleGestureDetector scaleDetector;
    public GestureDetectorCompat gestureDetector;
    public PtzView.OnPtzControlTouchListener ptzListener;
    public OnZoomViewListener zoomListener;

    /**
     * Set only from outside through setSendPTZCmd. On release it decides between a stop and a
     * short command.
     */
    public boolean sendingPtzCmd = false;
    /**
     * -1 means no direction has been sent since the last release or cancel.
     */
    public int ptzDirection = -1;
    public boolean scaleEnabled = true;


    public ZoomPanTextureView(Context context) {
        super(context);
        initGestures(context);
    }

    public ZoomPanTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestures(context);
    }

    public ZoomPanTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestures(context);
    }

    /**
     * Each axis gets half the amount by which the zoomed content exceeds the view, never negative.
     * For example, content 1000, zoom 2 and view 1000 give (2000 − 1000) / 2 = 500.
     */
    private PointF getMaxPan() {
        int w = getWidth();
        int h = getHeight();

        return new PointF(
                Math.max(Math.round((this.contentWidth*this.zoom-w)/2f), 0),
                Math.max(Math.round((this.contentHeight*this.zoom-h)/2f), 0));
    }

    /**
     * Caches the parent's size for applyTransform. With no parent, the previous values stay.
     */
    private void getParentView() {
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent != null) {
            this.parentWidth = parent.getWidth();
            this.parentHeight = parent.getHeight();
        }
    }

    private void applyAnimatedZoom(final ValueAnimator animation) {
        // Each frame applies a plain centred scale, so fitZoom and pan are not part of the frame's
        // matrix.
        float zoom = (Float) animation.getAnimatedValue();
        applyZoom(zoom);
    }

    public void analogZoom(float zoomImgFactor, int duration, boolean anim) {
        // The animation starts from the current analog factor. A call with the same target does
        // nothing.
        if(analogZoomFactor == zoomImgFactor) return;
        analogZoom(analogZoomFactor, zoomImgFactor, duration, anim);
    }

    public void analogZoom(float startZoom, float endZoom, int duration, boolean anim) {
        TGLog.d(TAG, "analogZoom endZoom:" + endZoom +" "+ JSON.toJSONString(anim));
        if(analogZoomFactor == endZoom ) return;

        if(anim) {
            // Any running animation is stopped first, so only one animator drives the transform.
            if(zoomAnimator != null && zoomAnimator.isRunning()){
                zoomAnimator.pause();
                zoomAnimator.cancel();
            }
            zoomAnimator = ValueAnimator.ofFloat(startZoom, endZoom);
            zoomAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) { }
                @Override
                public void onAnimationEnd(Animator animation) {
                    // analogZoomFactor already holds endZoom when the animation ends. Zooming back
                    // to 1 therefore finishes by restoring the full fitted transform with pan.
                    if(analogZoomFactor == 1){
                        applyTransform();
                    }
                }
                @Override
                public void onAnimationCancel(Animator animation) { }
                @Override
                public void onAnimationRepeat(Animator animation) {}
            });
            zoomAnimator.addUpdateListener(animation -> ZoomPanTextureView.this.applyAnimatedZoom(animation));
            zoomAnimator.setDuration(duration);
            zoomAnimator.start();
        }else {
            analogZoomFactor = endZoom;
            if(endZoom == 1){
                applyTransform();
            } else {
                applyZoom(endZoom);
            }
        }
        // This is assigned right after the animation starts, not when it ends, so later calls
        // compare against the target.
        analogZoomFactor = endZoom;

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent size is refreshed on every measure pass.
        this.getParentView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This tracking runs only at zoom 1. At other zooms, lastX and lastY keep stale values.
        if(this.zoom == 1){
            float x = event.getRawX();
            float y = event.getRawY();

            if (event.getAction() == MotionEvent.ACTION_UP) {
                if(ptzListener != null) {
                    // A release sends stop if the flag set through setSendPTZCmd is on. Otherwise
                    // it sends a short command with the current direction, which may still be -1.
                    if (sendingPtzCmd) {
                        ptzListener.onStopCmd();
                    } else {
                        ptzListener.onShortCmd(ptzDirection);
                    }
                    sendingPtzCmd = false;
                    ptzDirection = -1;
                }
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                if(ptzListener != null) {
                    // On cancel, stop is sent only if a command may be running. A short command is
                    // never sent here.
                    if (sendingPtzCmd || ptzDirection != -1) {
                        ptzListener.onStopCmd();
                    }
                    sendingPtzCmd = false;
                    ptzDirection = -1;
                }
            } else if(event.getAction() == MotionEvent.ACTION_MOVE) {
                float distanceInX = x - lastX;
                float distanceInY = y - lastY;
                // Raw coordinates keep the delta independent of the view's own translation.
                // Dragging moves the whole view only when no PTZ listener is set.
                if(ptzListener == null) {
                    if(drag) {
                        viewTranslation(distanceInX, distanceInY);
                    }
                }
            }
            // These are updated on every event at zoom 1, so the first move is measured from the
            // down position.
            lastX = x;
            lastY = y;
        }

        // The scale detector sees the event only if the gesture detector did not consume it and
        // scaling is enabled. Returning true keeps the rest of the gesture coming to this view.
        if (!gestureDetector.onTouchEvent(event)) {
            if(!scaleEnabled || !scaleDetector.onTouchEvent(event)) {
                super.onTouchEvent(event);
            }
        }

        return true;
    }

    public void setPan(PointF pan) {
        // The given PointF becomes the pan and is clamped in place, so the caller's object changes
        // too.
        this.pan = pan;
        this.clampPan();
        this.applyTransform();
    }

    public void setPan(float panX, float panY) {
        this.setPan(new PointF(panX, panY));
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        if(this.scaling) {
            return;
        }
        // For example, view 1080×1920 and video 1920×1080 give ratio 0.5625 and fitHeight 607.
        // Since 1920 > 607, content is 1080×607 and fitZoom is (1, 607/1920).
        float vRatio = (float)videoHeight / videoWidth;
        int viewWidth = this.getWidth();
        int viewHeight = this.getHeight();
        int fitHeight = (int)(viewWidth * vRatio);
        if(viewHeight > fitHeight) {
            this.contentWidth = viewWidth;
            this.contentHeight = fitHeight;
        } else {
            this.contentWidth = (int)(viewHeight / vRatio);
            this.contentHeight = viewHeight;
        }
        TGLog.d(TAG, "CameraPlayerView Zoom fitHeight " + contentHeight+ " videoWidth:" + videoWidth + " videoHeight: "+ videoHeight);
        TGLog.d(TAG, "CameraPlayerView Zoom fitHeight " + contentHeight+ " viewWidth:" + viewWidth + " viewHeight: "+ viewHeight);
        this.fitZoom.x = (float)this.contentWidth / viewWidth;
        this.fitZoom.y = (float)this.contentHeight / viewHeight;
        this.getParentView();
        // Every size change resets zoom to 1 and pan to zero.
        this.setZoomPan(1.0f, 0f, 0f);
    }

    public void setZoom(float zoom) {
        // No minZoom or maxZoom limit is applied here. Only pinch gestures use that range.
        this.zoom = zoom;
        this.clampPan();
        this.applyTransform();
    }

    public void setZoomPan(float zoom, PointF pan) {
        this.zoom = zoom;
        this.pan = pan;
        this.clampPan();
        this.applyTransform();
    }

    public void setZoomPan(float zoom, float panX, float panY) {
        this.setZoomPan(zoom, new PointF(panX, panY));
    }

    public void setZoomRange(float min, float max) {
        this.minZoom = min;
        this.maxZoom = max;
    }

    /**
     * 设置是否允许平移
     * @param mark  表示
     */
    public void setDrag(boolean mark){
        drag = mark;
    }

    /**
     * view 自由平移位置
     * @param distanceInX  x轴方向移动
     * @param distanceInY  y轴方向移动
     */
    public void viewTranslation(float distanceInX,float distanceInY){

        // Edges are in parent coordinates and include the current translation. Checks use the
        // position before this move, so one move can cross a bound by its own delta.
        float realLeft = getLeft() + getTranslationX();
        float realTop = getTop() + getTranslationY();
        float realBottom = getBottom() + getTranslationY();

        if(realLeft < 0 && distanceInX < 0) distanceInX = 0;
        if(getTranslationX() > 0 && distanceInX > 0 ) distanceInX = 0;

        if(realTop < 0 && distanceInY < 0) distanceInY = 0;
        if(getParent() instanceof View) {
            int height = ((View) getParent()).getHeight();
            if(height < realBottom && distanceInY > 0) distanceInY = 0;
        }
        setTranslationX(getTranslationX() + distanceInX);
        setTranslationY(getTranslationY() + distanceInY);
        invalidate();
    }

    public void setOnPtzControlTouchListener(PtzView.OnPtzControlTouchListener listener) {
        this.ptzListener = listener;
    }

    public void setOnZoomViewListener(OnZoomViewListener listener) {
        this.zoomListener = listener;
    }

    public void setSendPTZCmd(boolean sendPTZCmnd) {
        this.sendingPtzCmd = sendPTZCmnd;
    }

    public final void applyZoom(float zoom) {
        int width = this.getWidth();
        int height = this.getHeight();

        Matrix matrix = new Matrix();
        // Replaces the whole transform with a uniform scale about the centre, dropping fitZoom and
        // pan.
        matrix.postScale(zoom, zoom, width/2, height/2);
        setTransform(matrix);
        invalidate();
    }

    public final void applyTransform() {
        int width = this.getWidth();
        int height = this.getHeight();

        Matrix matrix = new Matrix();

        float fitZoomX = this.fitZoom.x * this.zoom;
        float fitZoomY = this.fitZoom.y * this.zoom;
        TGLog.i(TAG, "Zoom width zoom: "+ zoom +" fitZoom.x: " + fitZoom.x + " " +
                "fitZoom.y:" + fitZoom.y+" zoom.x: " +fitZoomX + " zoom.y: "+ fitZoomY);
        // These are the content sizes after both fit and zoom.
        int contentTransformW = (int)(this.contentWidth * fitZoomX);
        int contentTransformH = (int)(this.contentHeight * fitZoomY);

        //缩放系数
        float scaleX = fitZoomX;
        float scaleY = fitZoomY;

        //平移系数
        float actualPanX = this.pan.x;
        float actualPanY = this.pan.y;


        // When content width differs from the cached parent width, content that still fits the
        // parent gets no scaling and no pan. Otherwise the scale becomes the transformed width
        // over the view width. For example, with content 1000, parent 1200, view 1000 and
        // fitZoom.x 1: zoom 1 gives 1000 ≤ 1200, so the scale is 1; zoom 1.5 gives 1500 / 1000 =
        // 1.5.
        if(this.contentWidth != this.parentWidth) {
            if(contentTransformW <= parentWidth) {
                scaleX = 1.0f;
                actualPanX = 0;
            } else {
                scaleX = 1.0f * contentTransformW / width;
            }
        }

        if(this.contentHeight != this.parentHeight) {
            if(contentTransformH <= parentHeight) {
                actualPanY  = 0;
                scaleY = 1.0f;
            } else {
                scaleY = 1.0f * contentTransformH / height;
            }
        }

        if(analogZoomFactor>1){
            scaleX = scaleX * analogZoomFactor;
            scaleY = scaleY * analogZoomFactor;
        }

        matrix.postScale(scaleX, scaleY, width/2, height/2);

        // This tests the stored pan, not actualPan. Any nonzero pan resizes the layout to the
        // transformed content size before translating.
        if(pan.x != 0 || pan.y != 0) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = contentTransformH;
            layoutParams.width = contentTransformW;
            setLayoutParams(layoutParams);
            matrix.postTranslate(actualPanX, actualPanY);
        }
        setTransform(matrix);
        invalidate();
    }


    public final void clampPan() {
        //根据缩放值获取相应的最大平移系数
        PointF maxPan = this.getMaxPan();

        // Pan is limited to ±maxPan on each axis and set to zero when the content does not exceed
        // the view.
        if(maxPan.x == 0) {
            this.pan.x = 0;
        } else {
            if(this.pan.x < -maxPan.x) {
                this.pan.x = -maxPan.x;
            } else if(this.pan.x > maxPan.x) {
                this.pan.x = maxPan.x;
            }
        }

        if(maxPan.y == 0) {
            this.pan.y = 0;
        } else {
            if(this.pan.y < -maxPan.y) {
                this.pan.y = -maxPan.y;
            } else if(this.pan.y > maxPan.y) {
                this.pan.y = maxPan.y;
            }
        }
    }

    public final void initGestures(Context context) {
        this.gestureDetector = new GestureDetectorCompat(context, new ZoomGestureListener());
        //初始化手势缩放类
        this.scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener());
    }

    public final int getDirection(MotionEvent e1, MotionEvent e2) {
        float x1 = e1.getX();
        float y1 = e1.getY();
        float x2 = e2.getX();
        float y2 = e2.getY();
        float distanceInX = x2 - x1;
        float distanceInY = y2 - y1;
        // atan of dx/dy gives −90 to 90 degrees from the vertical. Negatives are shifted so the
        // angle lies in 0 to 180. For example, dx 30 and dy 10 give 71.6, which is right (3). dx
        // 10 and dy −30 give 161.6, which is up (2).
        double angle = Math.toDegrees(Math.atan(distanceInX / distanceInY));
        if (angle < 0) {
            angle += 180;
        }
        // 移动距离超过15才处理
        if (Math.abs(distanceInX) < 15 && Math.abs(distanceInY) < 15) {
            return -1;
        }
        int direction = -1;
        // When x2 equals x1, the angle is not used and only the sign of dy decides.
        if (x2 > x1) {
            if (angle < angleThreshold) {
                // 向下
                direction = 1;
            } else if (angle >= angleThreshold && angle < 180 - angleThreshold) {
                // 向右
                direction = 3;
            } else if (angle >= 180 - angleThreshold && angle < 180 + angleThreshold) {
                // 向上
                direction = 2;
            }
        } else if (x2 < x1) {
            if (angle < angleThreshold) {
                // 向上
                direction = 2;
            } else if (angle >= angleThreshold && angle < 180 - angleThreshold) {
                // 向左
                direction = 6;
            } else if (angle >= 180 - angleThreshold && angle < 180 + angleThreshold) {
                // 向下
                direction = 1;
            }
        } else if (y2 > y1) {
            // 向下
            direction = 1;
        } else if (y2 < y1) {
            // 向上
            direction = 2;
        }
        return direction;
    }

    public class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event makes onTouchEvent skip the scale detector and super for it.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            if(zoomListener != null)
                zoomListener.onDoubleClick(0);
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            if(zoomListener != null) {
                zoomListener.onSingleClick(false);
            }

            return super.onSingleTapConfirmed(event);
        }


        /**
         * zoom > 1  画面放大 平移画面
         * zoom = 1  画面无放大 发送云台转动指令
         * */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if(e2.getPointerCount() == 1) {
                    if(zoom > 1) {
                        // distanceX is the previous position minus the current one, so subtracting
                        // moves the content with the finger. setPan then clamps.
                        setPan(pan.x -distanceX, pan.y - distanceY);
                        return true;
                    }
                    if(zoom == 1 && ptzListener != null) {
                        // Direction is measured from the gesture's first down point. The first
                        // valid direction sends a long command. A change sends stop and then a new
                        // long command. The same direction again sends nothing.
                        int direction = getDirection(e1,e2);
                        if (direction == -1) {
                            return false;
                        }
                        if (ptzDirection == -1) {
                            ptzDirection = direction;
                            ptzListener.onLongCmd(ptzDirection);
                        } else if(direction != ptzDirection) {
                            ptzDirection = direction;
                            ptzListener.onStopCmd();
                            ptzListener.onLongCmd(ptzDirection);
                        }
                    }
                }
            // Returning false lets onTouchEvent hand the event to the scale detector.
            return false;
        }
    }

    public void setScaleEnable(boolean enable){
        scaleEnabled = enable;
    }

    public class ZoomScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        public float startZoom = 1f;
        public PointF startFocus = new PointF();

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The current event's scale factor is multiplied by the zoom saved at gesture start,
            // then clamped. For example, start 1, factor 5 and maxZoom 4 give 4.
            float newStartZoom = startZoom * detector.getScaleFactor();
            newStartZoom = Math.max(minZoom, Math.min(newStartZoom, maxZoom));
            if(newStartZoom != zoom) {
                // The focus is taken relative to the view centre stored in onScaleBegin. The
                // content point under it, (focus − pan) / zoom, is kept there at the new zoom. For
                // example, focus offset 100, pan 0 and zoom 1 give point 100; new zoom 2 gives
                // panX 100 − 200 = −100 before clamping.
                PointF focalChange = new PointF(detector.getFocusX() - startFocus.x,
                        detector.getFocusY() - startFocus.y);

                PointF scalePointOfDiff = new PointF((focalChange.x-pan.x)/zoom,
                        (focalChange.y-pan.y)/zoom);
                float panX = focalChange.x - (scalePointOfDiff.x * newStartZoom);
                float panY = focalChange.y - (scalePointOfDiff.y * newStartZoom);
                setZoomPan(newStartZoom, panX, panY);
                if(zoomListener != null)
                    zoomListener.onScale(newStartZoom);
            }
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // This flag makes setVideoSize ignore calls until onScaleEnd.
            scaling = true;
            startZoom = zoom;

            startFocus.x = ZoomPanTextureView.this.getWidth() / 2;
            startFocus.y = ZoomPanTextureView.this.getHeight() / 2;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            scaling = false;
        }
    }
}
