/*
 * Draws a vertical 24-hour time ruler that the user drags, flings and pinch-zooms, with recorded
 * time segments drawn as bars beside the tick marks. The position is held as reversedTime (seconds
 * counted down from 24:00) and as currentDistance (pixels scrolled), and notifyTimeChanged turns
 * the distance back into a clock time. onTouchEvent changes currentDistance directly while
 * dragging, passes multi-finger events to the scale detector, and starts the Scroller on a fast
 * release; computeScroll then copies the Scroller position back on each frame. Zooming picks a
 * level whose index also selects the tick step and label interval, and onDraw paints background,
 * ticks and segments in that order. The listener gates input through canScrolled and receives
 * onScrolled while the ruler moves and onTimeChanged when it settles.
 */
package com.zaldefen.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.module.commonui.R;
import com.brirolin.base.toolkit.DateUtil;
import com.tg.appcommon.android.TGLog;

import java.util.List;

/**
 * The selected time sits at vertical offset marginTop, and later times sit higher, so 24:00 is at
 * the top of the ruler and 00:00 at the bottom.
 */
public class TimeRuleView extends View {
    public static final String TAG = "TimeRuleView";
    public static final String EVENT_TYPE_SOUND = "sound";
    public static final String EVENT_TYPE_BODY = "body";
    public static final String EVENT_TYPE_MOTION = "motion";
    public static final String EVENT_TYPE_OTHER = "other";

    /**
     * Seconds in one day; the ruler spans 0 to this value inclusive, so drawGradations draws both
     * 00:00 and 24:00.
     */
    public static final int MAX_TIME_VALUE = 24 * 60 * 60;
    /**
     * Values stored in timeSetFrom; the manual one is set when a drag is released without starting
     * a fling.
     */
    public static final String TIME_SET_FROM_AUTO = "time_set_from_auto";
    public static final String TIME_SET_FROM_MANUL = "time_set_from_manual";
    // 各缩放档位对应的刻度步长（秒）
    public static int[] GRADATION_STEPS = new int[]{
            10,
            10,
            10,
            10,
            60,
            60,
            300,
            300,
            60 * 15,
            60 * 15,
            60 * 15,
            60 * 15,
            60 * 15,
            60 * 15,
    };

    // 各缩放档位对应的时间标签间隔（秒）
    public static int[] LABEL_INTERVALS = new int[]{
            60,
            60,
            60 * 2,
            60 * 4,
            60 * 5,
            60 * 10,
            60 * 20,
            60 * 30,
            60 * 60,
            60 * 60 * 2,
            60 * 60 * 3,
            60 * 60 * 4,
            60 * 60 * 5,
            60 * 60 * 6,
    };


    // 定义 分割间距 的单位 dp
    private static final int GRADATION_SPACING_UNIT_PX = 12;

    public int backgroundColor;
    public int gradationColor;
    public int landscapeGradationColor;    // 横屏刻度线颜色
    public int landscapePartColor; // 横屏 时间段 颜色
    public int portraitIndicatorColor; // 竖屏 游标线 颜色
    public int landscapeIndicatorColor; // 横屏 游标线 颜色
    /**
     * indicatorColor, currentColor, activePartColor and textColor are the values actually used for
     * drawing; initAttributes gives them the portrait values and onConfigurationChanged swaps
     * them.
     */
    public int indicatorColor; // 游标线 实时颜色
    public int currentColor; // 刻度线 实时颜色

    /**
     * Used both as the stroke width of the segment bars and base bar and as the translate offset
     * in drawGradations.
     */
    public float partHeight;
    /**
     * X position of the segment column; tick marks end 10 px to the left of it.
     */
    public float partLeft;
    public int partColor;
    public int activePartColor;

    public float gradationWidth;
    public float secondLength;
    public float minuteLength;
    public float hourLength;
    public int gradationTextColor;
    public int landscapeTextColor;
    public float gradationTextSize;

    /**
     * Seconds from the selected time up to 24:00, so 0 means 24:00 and 86400 means 00:00. It is
     * volatile and the setters use postInvalidate, so they can be called from a thread other than
     * the UI thread.
     */
    @IntRange(from = 0, to = MAX_TIME_VALUE)
    public volatile int reversedTime;    // 存时间反转后的值
    public Paint paint;
    public Paint linePaint;
    public TextPaint textPaint;
    public TextPaint centerTextPaint;
    /**
     * Half the width of "00:00" at the label text size, measured once in the constructor and used
     * to center every label.
     */
    public final float halfLabelWidth;
    /**
     * Half the text height from ascent to descent; drawGradations adds half of it to the tick y,
     * which moves the baseline down by a quarter of the text height.
     */
    public final float labelHalfHeight;

    // 视图尺寸
    public int measuredWidth;
    public int measuredHeight;
    public int marginTop;

    /**
     * Dividing by stepSeconds gives pixels per second, which is what scrolltoTime, setCurrentTime
     * and drawTimeParts use; onScale rewrites it as scale * baseUnitPx * stepSeconds.
     */
    public float pixelsPerMinute;          // 每个刻度步长代表多少像素
    /**
     * Zero puts 24:00 at marginTop; (MAX_TIME_VALUE / stepSeconds) * pixelsPerMinute puts 00:00
     * there. A drag can push it past either end until notifyTimeChanged clamps it.
     */
    public float currentDistance;             // 当前滚动距离（像素）

    // 根据画幅自适应 自适应基准值 单位 px
    public final float baseUnitPx;
    // 缩放档位
    public float[] scaleLevels;
    // 当前缩放比例
    public float scale = 1.0f;
    /**
     * Shared index into scaleLevels, GRADATION_STEPS and LABEL_INTERVALS, which all have 14
     * entries; after construction only onScale changes it.
     */
    public int scaleIndex;
    public int stepSeconds;       // 实时刻度步长

    /**
     * True while two fingers are down; ACTION_MOVE and ACTION_UP skip dragging and flinging while
     * it is set.
     */
    public boolean isScaling;
    public Scroller scroller;
    public VelocityTracker velocityTracker;
    public ScaleGestureDetector scaleDetector;

    // 触摸参数
    public final int touchSlop;
    public final int minFlingVelocity;
    public final int maxFlingVelocity;
    public Context context;
    /**
     * Added to the time derived from currentDistance in notifyTimeChanged; a positive value lowers
     * the reported clock time and can make it negative, which suppresses the notification.
     */
    public int timeOffset = 0; // 计算实时时间，时间偏移量

    public OnTimeChangedListener timeChangedListener;


    /**
     * True only while a fling started in ACTION_UP runs. computeScroll reads the Scroller only
     * while it is set, so clearing it stops fling updates from reaching currentDistance.
     */
    public boolean isFlinging = false;

    public volatile String timeSetFrom = TIME_SET_FROM_AUTO;

    public boolean isFromAuto() {
        return TIME_SET_FROM_AUTO.equals(timeSetFrom);
    }

    /**
     * Set and cleared inside setCurrentTime, so it is false once that call returns.
     */
    public boolean isNotifyChanged = false;

    /**
     * Turns the stored value back into a clock time; reversedTime 1200 gives 85200, which is
     * 23:40.
     */
    public int getCurrentTime() {
        return MAX_TIME_VALUE - reversedTime;
    }

    public void setCurTimeFrom(String from) {
        timeSetFrom = from;
    }

    /**
     * canScrolled gates touch handling, scrolltoTime's callback and every notifyTimeChanged call;
     * onScrolled reports positions during a drag or running fling, and onTimeChanged reports the
     * final one.
     */
    public interface OnTimeChangedListener {
        void onTimeChanged(int currentTime);

        void onScrolled(int currentTime);

        boolean canScrolled();
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        this.timeChangedListener = listener;
    }

    /**
     * Takes an orientation constant rather than a Configuration; only landscape selects the
     * landscape colors, and any other value restores the portrait ones. It does not redraw; the
     * draw methods reapply colors from these fields on the next draw.
     */
    public void onConfigurationChanged(int newConfig) {
        if (newConfig == Configuration.ORIENTATION_LANDSCAPE) {
            currentColor = landscapeGradationColor;
            activePartColor = landscapePartColor;
            indicatorColor = landscapeIndicatorColor;
            textColor = landscapeTextColor;
        } else {
            indicatorColor = portraitIndicatorColor;
            currentColor = gradationColor;
            activePartColor = partColor;
            textColor = gradationTextColor;
        }
        paint.setColor(currentColor);
        linePaint.setColor(currentColor);
        paint.setColor(activePartColor);
    }


    public TimeRuleView(Context context) {
        this(context, null);
    }

    public TimeRuleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here. initPaints reads colors, sizes and partHeight loaded by initAttributes,
     * the label measurements need textPaint, and stepSeconds must be set before
     * updateDistanceFromTime because that method divides an int by it.
     */
    public TimeRuleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);
        initPaints(context);
        initScaleDetector(context);
        // 预计算文字尺寸
        halfLabelWidth = textPaint.measureText("00:00") * 0.5f;
        labelHalfHeight = (-textPaint.ascent() + textPaint.descent()) / 2;

        // 初始化触摸参数
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        // Pixels per second at scale 1, with 12 dp covering 60 seconds. At density 3, dp2px(12) is
        // 36, so baseUnitPx is 0.6 and pixelsPerMinute starts at 36, matching the 60-second step
        // of level 5.
        baseUnitPx = dp2px(GRADATION_SPACING_UNIT_PX) / 60.0f;
        pixelsPerMinute = baseUnitPx * 60f;
        scaleLevels = new float[]{
                6.0f,
                3.6f,
                1.8f,
                1.5f,
                0.8f,
                0.4f,
                0.25f,
                0.125f,
                0.07f,
                0.04f,
                0.03f,
                0.025f,
                0.02f,
                0.015f,
        };
        // Level 5 has a 60-second step and 10-minute labels, but scale stays 1.0 rather than
        // scaleLevels[5], so the first pinch multiplies from 1.0.
        scaleIndex = 5;
        stepSeconds = GRADATION_STEPS[scaleIndex];

        updateDistanceFromTime();
    }

    /**
     * Integer division drops any partial step: with stepSeconds 60, reversedTime 90 counts as one
     * step and gives exactly pixelsPerMinute.
     */
    public final void updateDistanceFromTime() {
        currentDistance = (reversedTime / stepSeconds) * pixelsPerMinute;
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TimeRuleView);
        backgroundColor = ta.getColor(R.styleable.TimeRuleView_bgColor, Color.parseColor("#EEEEEE"));
        gradationColor = ta.getColor(R.styleable.TimeRuleView_gradationColor, Color.parseColor("#BAD3EC"));
        currentColor = gradationColor;
        // 横屏刻度线颜色
        landscapeGradationColor = ta.getColor(R.styleable.TimeRuleView_landscapeGradationColor, Color.parseColor("#0D0E10"));
        partHeight = ta.getDimension(R.styleable.TimeRuleView_trv_partHeight, dp2px(20));
        partLeft = ta.getDimension(R.styleable.TimeRuleView_trv_partLeft, dp2px(50));    // 刻度线的位置 离左边50 dp
        partColor = ta.getColor(R.styleable.TimeRuleView_trv_partColor, Color.parseColor("#5C6268"));
        activePartColor = partColor;
        // 横屏 时间段 颜色
        landscapePartColor = ta.getColor(R.styleable.TimeRuleView_trv_landscapePartColor, Color.parseColor("#0D2F4C"));

        gradationWidth = ta.getDimension(R.styleable.TimeRuleView_trv_gradationWidth, 2f);
        secondLength = ta.getDimension(R.styleable.TimeRuleView_trv_secondLen, dp2px(3));
        minuteLength = ta.getDimension(R.styleable.TimeRuleView_trv_minuteLen, dp2px(5));
        hourLength = ta.getDimension(R.styleable.TimeRuleView_trv_hourLen, dp2px(10));
        gradationTextColor = ta.getColor(R.styleable.TimeRuleView_trv_gradationTextColor, Color.GRAY);
        landscapeTextColor = ta.getColor(R.styleable.TimeRuleView_trv_landscapeGradationTextColor, Color.GRAY);
        textColor = gradationTextColor;
        gradationTextSize = ta.getDimension(R.styleable.TimeRuleView_trv_gradationTextSize, sp2px(12f));
        // The attribute holds a clock time; its default of MAX_TIME_VALUE gives reversedTime 0, so
        // the ruler starts at 24:00.
        reversedTime = MAX_TIME_VALUE - ta.getInt(R.styleable.TimeRuleView_trv_currentTime, MAX_TIME_VALUE);

        // 竖屏 游标线 颜色
        portraitIndicatorColor = ta.getColor(R.styleable.TimeRuleView_indicatorLineColor, Color.parseColor("#FE753E"));
        // 横屏 游标线 颜色
        landscapeIndicatorColor = ta.getColor(R.styleable.TimeRuleView_landscapeIndicatorLineColor, Color.parseColor("#2D9CFC"));
        indicatorColor = portraitIndicatorColor;
        ta.recycle();
    }

    public final void initPaints(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // linePaint draws the full-height base bar of the segment column, so its stroke matches
        // the segment bar width.
        linePaint.setStrokeWidth(partHeight);
        linePaint.setColor(currentColor);
        this.context = context;
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(gradationTextSize);
        textPaint.setColor(textColor);
        centerTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        centerTextPaint.setTextSize(sp2px(14f));
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
        centerTextPaint.setColor(Color.WHITE);
        scroller = new Scroller(context);
        marginTop = context.getResources().getDimensionPixelOffset(R.dimen.time_rule_margin_top);
    }

    public final void initScaleDetector(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector reports the factor since the previous event, so scale builds up by
                // multiplication and is then clamped between the last and first entries of
                // scaleLevels (0.015 to 6.0).
                float scaleFactor = detector.getScaleFactor();
                float maxScale = scaleLevels[0];
                float minScale = scaleLevels[scaleLevels.length - 1];
                TGLog.d("onScale:mScale" + minScale + ", maxScale = " + maxScale + ", scaleFactor= " + scaleFactor);
                // 缩放限制分支
                if (scaleFactor > 1.0f && scale >= maxScale) {
                    return true;
                }
                if (scaleFactor < 1.0f && scale <= minScale) {
                    return true;
                }
                // 缩放逻辑
                scale *= scaleFactor;
                float newScale = Math.max(minScale,
                        Math.min(maxScale, scale));
                scale = newScale;
                // 根据比例开始搜索目标 scaleLevels
                scaleIndex = findScaleIndex(scale);
                stepSeconds = GRADATION_STEPS[scaleIndex];
                // Pixels per tick grow with both zoom and step length; scale 1.0 on a 0.6 px/s
                // base falls in level 4 (step 60), giving 36 px per tick.
                pixelsPerMinute = scale * baseUnitPx * stepSeconds;
                // 缩放后根据当前时间修改距离
                currentDistance = (((float) reversedTime) / stepSeconds) * pixelsPerMinute;
                float maxDistance = (MAX_TIME_VALUE / stepSeconds) * pixelsPerMinute;
                TGLog.d("onScale:mCurrentDistance" + currentDistance);
                currentDistance = Math.min(maxDistance, Math.max(0, currentDistance));
                TGLog.d("onScale:mScale" + scale + ", mCurrentDistance = " + currentDistance + ", maxDistance = " + maxDistance);
                invalidate();
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                isScaling = true;
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                isScaling = false;
            }
        });
    }

    // 二分查找比例所在的缩放档位（scaleLevels 为降序）
    public final int findScaleIndex(float scale) {
        int left = 0;
        int right = scaleLevels.length - 1;
        int middle = (left + right) >> 1;
        do {
            // middle is never 0 at this check: it starts at 6 and the loop exits as soon as it
            // becomes 0, so middle - 1 stays in range.
            if (scale >= scaleLevels[middle] && scale < scaleLevels[middle - 1]) {
                return middle;
            }
            if (scale >= scaleLevels[middle - 1]) {
                right = middle;
            } else {
                left = ++middle;
            }
            middle = (left + right) >> 1;
        } while (left < right && middle != 0);
        return middle;
    }

    /**
     * The list is stored by reference and read on every draw; postInvalidate lets callers use any
     * thread.
     */
    public void setTimePartList(List<TimePart> parts) {
        this.timeParts = parts;
        postInvalidate();
    }

    /**
     * The parameter is a clock time and is inverted into the field. The distance uses pixels per
     * second, so no partial step is dropped, the Scroller is left alone, and the listener gets the
     * given time without timeOffset.
     */
    public void scrolltoTime(@IntRange(from = 0, to = 24 * 60 * 60) int reversedTime) {
        // 计算 反转时间
        this.reversedTime = MAX_TIME_VALUE - reversedTime;
        this.currentDistance = (this.pixelsPerMinute / stepSeconds) * this.reversedTime;
        postInvalidate();
        if (null != timeChangedListener && timeChangedListener.canScrolled()) {
            TGLog.d("scrolltoTime = " + reversedTime);
            timeChangedListener.onTimeChanged(reversedTime);
        }

    }

    // 设置当前时间
    public void setCurrentTime(@IntRange(from = 0, to = MAX_TIME_VALUE) int time, boolean isNotifyChanged) {
        // Unlike scrolltoTime, this starts the Scroller from the old distance to the new one when
        // it is idle, then sets currentDistance straight to the target. When notifying,
        // notifyTimeChanged recomputes reversedTime from the distance and adds timeOffset.
        this.reversedTime = MAX_TIME_VALUE - time;
        float targetDistance = (this.pixelsPerMinute / stepSeconds) * this.reversedTime;
        int dy = (int) (targetDistance - currentDistance); // 需要滚动的距离
        if (scroller.isFinished()) {
            scroller.startScroll(scroller.getCurrX(), (int) currentDistance, 0, dy);
        }
        this.currentDistance = targetDistance;
        this.isNotifyChanged = isNotifyChanged;
        postInvalidate();
        if (this.isNotifyChanged) {
            this.isNotifyChanged = false;
            this.notifyTimeChanged(true);
        }
    }

    /**
     * Called by the framework during drawing, and it only advances a fling. Each frame copies the
     * Scroller's y into currentDistance and reports it, with onScrolled while moving and
     * onTimeChanged on the frame where the Scroller finishes; the next frame is requested by the
     * invalidate at the end of notifyTimeChanged.
     */
    @Override
    public void computeScroll() {
        TGLog.d("computeScroll : ");
        if (isFlinging) {
            if (scroller.computeScrollOffset()) {
                TGLog.d("computeScroll : , mScroller.isFinished() = " + scroller.isFinished());
                this.currentDistance = scroller.getCurrY();
                boolean isChanged = scroller.isFinished(); // 是否滑动停止了
                isFlinging = !isChanged;
                notifyTimeChanged(isChanged);
            }
        }
    }

    /**
     * Clamps currentDistance, then derives reversedTime from it. With stepSeconds 60,
     * pixelsPerMinute 36 and timeOffset 0, a distance of 720 is 20 steps or 1200 seconds, so 85200
     * (23:40) is reported. With no listener, or when canScrolled is false, nothing changes and no
     * redraw is requested.
     */
    public final void notifyTimeChanged(boolean isChanged) {
        TGLog.d("isChanged isChanged " + isChanged);
        if (timeChangedListener == null) {
            return;
        }
        if (!timeChangedListener.canScrolled()) {
            return;
        }
        this.currentDistance = Math.min((MAX_TIME_VALUE / stepSeconds) * pixelsPerMinute, Math.max(0, currentDistance)); // 限制范围，否则 reversedTime 可能为负数
        reversedTime = (int) ((currentDistance / pixelsPerMinute) * stepSeconds) + timeOffset;
        int computeTime = MAX_TIME_VALUE - this.reversedTime;
        // Only timeOffset can cause this, since the clamp keeps the step-derived part within 0 to
        // MAX_TIME_VALUE.
        if (computeTime < 0) {
            return;
        }

        TGLog.d("PlayBackFragment computeTime " + computeTime + " " + (isChanged ? "isChanged" : ""));

        if (this.timeChangedListener != null) {
            if (isChanged) {
                this.timeChangedListener.onTimeChanged(computeTime);
            } else {
                this.timeChangedListener.onScrolled(computeTime);
            }
        }
        invalidate();
    }

    /**
     * lastY is the previous event's y, used for per-move deltas; downY is where the gesture began,
     * used for the slop test and to ignore zero net movement; hasMoved turns true once the finger
     * leaves the slop.
     */
    public int lastY;
    public int downY;
    public boolean hasMoved;

    /**
     * Every event is consumed. When the listener forbids scrolling, all input is dropped, pinch
     * zoom included.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (timeChangedListener != null) {
            if (!timeChangedListener.canScrolled()) {
                return true;
            }
        }
        final int actionIndex = event.getActionIndex();
        final int action = event.getActionMasked();
        int y = (int) event.getY();
        int multiPointerCount = event.getPointerCount();
        // The scale detector sees events only while two or more pointers are down, so a single
        // finger never starts a zoom.
        if (multiPointerCount > 1) {
            //双指缩放:: 多点触碰
            scaleDetector.onTouchEvent(event);
        }
        ensureVelocityTracker();
        velocityTracker.addMovement(event);
        switch (action) {
            // A second finger switches to zooming: the drag is dropped and isFlinging cleared so
            // computeScroll stops applying the fling, though the Scroller itself keeps running.
            case MotionEvent.ACTION_POINTER_DOWN:
                TGLog.d("ACTION_POINTER_DOWN:" + scroller.isFinished() + ", mIsFlinging:" + isFlinging);
                isScaling = true;
                hasMoved = false;
                isFlinging = false;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // save the y coordinate of the last pointer that remained down
                downY = (int) event.getY(actionIndex == 0 ? 1 : 0);
                // Clearing the flag lets the remaining finger drag again; since hasMoved was reset
                // on POINTER_DOWN, it must leave the slop around downY first.
                isScaling = false;
                break;
            case MotionEvent.ACTION_DOWN:
                TGLog.d("ACTION_DOWN:" + scroller.isFinished() + ", mIsFlinging:" + isFlinging);
                isScaling = false;
                hasMoved = false;
                downY = y;
                // Touching during a fling freezes it there and reports that position as final.
                stopFling();
                break;
            case MotionEvent.ACTION_MOVE:
                TGLog.d("ACTION_MOVE isScaling" + isScaling);
                if (isScaling) {
                    break;
                }
                // Measured from the previous event, not from downY, so each move adds only the new
                // movement.
                int dy = y - lastY;
                if (!hasMoved) {
                    if (Math.abs(y - downY) > touchSlop) {
                        hasMoved = true;
                    } else {
                        // Keeping lastY current inside the slop means the first real move does not
                        // jump by the whole slop distance.
                        lastY = y;
                        return true;
                    }
                }
                // Dragging down lowers currentDistance and brings later times to marginTop; a 36
                // px drag at 36 px per 60-second step moves the time forward one minute.
                currentDistance -= dy;
                TGLog.d("ACTION_UP AmInitialY - y" + (downY - y) + ", dy = " + dy);
                // Skipped when the finger is back exactly at downY.
                if (downY - y != 0) {
                    notifyTimeChanged(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                TGLog.d("ACTION_UP ACTION_UP isScaling" + isScaling);
                if (isScaling) {
                    break;
                }
                // 如果 滑过了 则开始计算 松手后的 滑动状态
                // 点击不滑动时不触发速度计算
                if (!hasMoved) {
                    break;
                }
                if (downY - y == 0) {
                    break;
                }
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                // y轴相反
                int yVelocity = (int) velocityTracker.getYVelocity();
                int maxDistance = (int) ((MAX_TIME_VALUE / stepSeconds) * pixelsPerMinute);
                float modifyDistance = Math.min(maxDistance, Math.max(0, currentDistance));
                TGLog.d("MIN_VELOCITY" + minFlingVelocity + ", MAX_VELOCITY = " + maxFlingVelocity + ", distance = " + Math.abs(maxDistance - currentDistance) + ", modifyDistance =" + modifyDistance);
                // 速度或距离边界不足最小速度时不做惯性滑动
                if (Math.abs(yVelocity) < minFlingVelocity || Math.abs(maxDistance - modifyDistance) < minFlingVelocity) {
                    isFlinging = false;
                    setCurTimeFrom(TIME_SET_FROM_MANUL);
                    notifyTimeChanged(true);
                    break;
                }
                isFlinging = true;
                TGLog.d("maxDistance：" + maxDistance + ", yVelocity = " + yVelocity + ", mCurrentDistance = " + currentDistance);
                // The velocity is negated because currentDistance moves opposite to the finger;
                // the fling is bounded to 0 to maxDistance, and computeScroll takes over after the
                // invalidate below.
                scroller.fling(0, (int) currentDistance, 0,
                        -yVelocity, 0, 0, 0,
                        maxDistance);

                invalidate(); // 触发动画
                break;
        }
        // Updated after every action, pointer changes included.
        lastY = y;
        return true;
    }

    /**
     * getCurrY after forceFinished returns the last computed position, so the ruler stops where it
     * was last drawn. A Scroller started by setCurrentTime is also ended here, without a
     * notification, since isFlinging stays false for it.
     */
    public final void stopFling() {
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
            if (isFlinging) {
                isFlinging = false;
                currentDistance = scroller.getCurrY();
                notifyTimeChanged(true);
            }
        }
    }

    /**
     * Obtained on the first touch; the same tracker is reused for later gestures.
     */
    public final void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }


    /**
     * Height always takes the spec size; width falls back to 60 dp only for AT_MOST, so a
     * wrap_content width gives a fixed narrow column.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            measuredWidth = dp2px(60);
        }
        marginTop = context.getResources().getDimensionPixelOffset(R.dimen.time_rule_margin_top);

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Any Throwable while drawing is caught and discarded, leaving whatever was already drawn for
     * that frame.
     */
    @Override
    public void onDraw(Canvas canvas) {
        try {
            canvas.drawColor(backgroundColor);
            drawGradations(canvas);
            drawTimeParts(canvas);
        } catch (Throwable ignored) {

        }

    }

    // 绘制时间段
    public final void drawTimeParts(Canvas canvas) {
        paint.setColor(activePartColor);
        paint.setStrokeWidth(partHeight);
        // This local hides the field and holds pixels per second.
        final float pixelsPerMinute = (this.pixelsPerMinute / stepSeconds);
        float tempPartLeft = partLeft;
        // Base bar over the full view height, drawn with linePaint beneath every segment.
        canvas.drawLine(tempPartLeft, 0, tempPartLeft, measuredHeight, linePaint);
        if (null != timeParts && timeParts.size() > 0) {
            // Walks the list from its end; the bounds check and catch let a list that shrinks
            // during drawing skip entries instead of throwing.
            for (int timePartIndex = timeParts.size() - 1; timePartIndex >= 0; timePartIndex--) {
                // fix crash
                TimePart timePart = null;

                if (timePartIndex >= 0 && timePartIndex < timeParts.size()) {
                    try {
                        timePart = timeParts.get(timePartIndex);
                    } catch (IndexOutOfBoundsException e) {
                    }
                }
                if (null == timePart) {
                    continue;
                }
                // Any non-empty eventType, listed or not, is drawn in indicatorColor; only a null
                // or empty type uses activePartColor.
                if (TextUtils.equals(timePart.eventType, EVENT_TYPE_BODY)) {
                    paint.setColor(indicatorColor);
                } else if (TextUtils.equals(timePart.eventType, EVENT_TYPE_SOUND)) {
                    paint.setColor(indicatorColor);
                } else if (TextUtils.equals(timePart.eventType, EVENT_TYPE_MOTION)) {
                    paint.setColor(indicatorColor);
                } else if (TextUtils.equals(timePart.eventType, EVENT_TYPE_OTHER)) {
                    paint.setColor(indicatorColor);
                } else if (!TextUtils.isEmpty(timePart.eventType)) {
                    paint.setColor(indicatorColor);
                } else {
                    paint.setColor(activePartColor);
                }

                if (timeParts.get(timePartIndex) != null) {
                    // Later times sit higher, so the line runs from the endTime y down to the
                    // startTime y. With marginTop 100, currentDistance 0 and 0.6 px/s, a part from
                    // 3600 to 7200 spans y 47620 to 49780.
                    canvas.drawLine(tempPartLeft, marginTop - currentDistance + (MAX_TIME_VALUE - timeParts.get(timePartIndex).endTime) * pixelsPerMinute, tempPartLeft, marginTop - currentDistance + (MAX_TIME_VALUE - timeParts.get(timePartIndex).startTime) * pixelsPerMinute, paint);
                }
            }
        }
    }

    public List<TimePart> timeParts;

    /**
     * startTime and endTime are clock seconds placed on the ruler the same way as tick seconds.
     */
    public static class TimePart {
        public int startTime;
        public int endTime;
        public String eventType;
        public String ossId;
        public int eventTime;

        @Override
        public boolean equals(Object o) {
            // Equality uses only startTime and endTime; eventType, ossId and eventTime are
            // ignored, and null gives false.
            TimePart part = (TimePart) o;
            return part == null ? false : this.startTime == part.startTime && this.endTime == part.endTime;
        }

        @Override
        public String toString() {
            return "TimePart{" +
                    "startTime=" + startTime +
                    ", endTime=" + endTime +
                    ", eventType='" + eventType + '\'' +
                    ", ossId='" + ossId + '\'' +
                    ", eventTime=" + eventTime +
                    '}';
        }
    }

    /**
     * Live label color, swapped by onConfigurationChanged and applied to textPaint at the start of
     * every drawGradations.
     */
    public int textColor;

    // 绘制刻度
    public final void drawGradations(Canvas canvas) {
        canvas.save();
        canvas.translate(0, partHeight);
        paint.setColor(currentColor);
        textPaint.setColor(textColor);
        paint.setStrokeWidth(gradationWidth);

        float tempPartLeft = partLeft;
        // The translate by partHeight and the starting offset of -partHeight cancel out, so the
        // 24:00 tick lands at marginTop - currentDistance, the same origin drawTimeParts uses.
        float yPos = marginTop - currentDistance - partHeight;
        final int labelInterval = LABEL_INTERVALS[scaleIndex];
        float xLeft = tempPartLeft - 10;
        // 绘制 数字刻度线
        for (int sec = MAX_TIME_VALUE; sec >= 0; sec -= stepSeconds) {
            // Hour marks are longest, whole minutes medium, other steps shortest; at steps of 300
            // or 900 seconds only the first two kinds occur.
            if (sec % 3600 == 0) {
                canvas.drawLine(xLeft - hourLength, yPos, xLeft, yPos, paint);
            } else if (sec % 60 == 0) {
                canvas.drawLine(xLeft - minuteLength, yPos, xLeft, yPos, paint);
            } else {
                canvas.drawLine(xLeft - secondLength, yPos, xLeft, yPos, paint);
            }
            // Each label interval is a multiple of its level's step, and 86400 divides by every
            // step, so the loop reaches each labeled second; labels are centered at half of
            // partLeft - hourLength.
            if (sec % labelInterval == 0) {
                // 间隔标签绘制
                canvas.drawText(DateUtil.formatTimeHHmm(sec), ((tempPartLeft - hourLength) / 2) - halfLabelWidth, labelHalfHeight / 2 + yPos, textPaint);
            }
            yPos += pixelsPerMinute;
        }
        canvas.restore();
    }

    // 工具方法：dp转px
    public final int dp2px(float value) {
        // Truncates toward zero, so a fractional result is dropped; 12 dp at density 2.625 is 31.5
        // and returns 31.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public final int sp2px(float spValue) {
        // Truncates the same way, and the result is scaled by the user's font size setting as well
        // as by density.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResources().getDisplayMetrics());
    }
}
