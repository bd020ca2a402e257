/*
 * Keeps one or more polygon regions in a single flat list of points, draws them, and lets the user
 * edit them by touch. Inside the list, a point whose x and y are both -1 separates one region from
 * the next. onDraw fills and outlines every region but draws handles only on the last one.
 * Single-pointer touches go through a GestureDetectorCompat to GestureHandler, which drags a
 * handle, moves the whole last region, or inserts a tapped point into it. Each point keeps integer
 * pixels in x/y and float pixels in dx/dy; getPolygonsData scales dx/dy by w for a little-endian
 * byte payload, and setPoints converts such units back to pixels.
 */
package com.tg.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;

import com.brirolin.base.toolkit.DimenUtil;
import com.tg.app.R;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.DetectionPoint;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class DetectionAreaView extends View {

    public static final String TAG = "DetectionAreaView";
    /**
     * Radius in pixels of each drawn handle, and also the half-width of the square hit box
     * findPointAt uses and the border margin isNearBorder keeps.
     */
    public static final int RADIUS = 30;

    /**
     * Regions stored back to back and split by separator entries with x == -1 and y == -1; the
     * region after the last separator is the one gestures edit.
     */
    public List<DetectionPoint> points = new ArrayList<>();
    public int color = Color.parseColor("#FB5D43");
    //指示手势操作的点或区域
    public boolean isSelected = true;
    /**
     * Set by onDown only when the touch misses every handle: whether the touch fell inside the
     * last polygon, which lets onScroll move the region as a whole; isSelected is checked before
     * it.
     */
    public boolean inside = false;
    /**
     * Size of the coordinate grid used outside the view: getPolygonsData multiplies dx by w /
     * getWidth(), and setPoints divides by it. For example, width 1000 and dx 250 give 2500.
     */
    public float w = 10000f;
    //坐标起始点都是自己坐上角为(0,0)
    public Paint strokePaint, fillPaint;
    /**
     * Created in initPaints by every constructor, so it exists before the first touch reaches
     * onTouchEvent.
     */
    public GestureDetectorCompat gestureDetector;
    public DetectionAreaChangeListener listener;

    /**
     * May stay null; notifyChanged and the tap limit check both test for null before calling it.
     */
    public void setDetectionAreaChangeListener(DetectionAreaChangeListener listener){
        this.listener = listener;
    }

    /**
     * Each constructor calls initPaints, so the paints and the gesture detector are ready before
     * the first draw or touch.
     */
    public DetectionAreaView(@NonNull Context context) {
        super(context);
        initPaints(context);
    }

    public DetectionAreaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public DetectionAreaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        Path path = new Path();
        //分段绘制
        drawPolygons(canvas, path, points);
        // Scans backward for the last separator; the points after it form the region that gets
        // handles. For [A,B,C,S,D,E,F,G] the split is at index 3 and handles go on D..G.
        int spilitPosition = -1;
        for (int i = points.size() - 1; i > -1; i--) {
            DetectionPoint point = points.get(i);
            if (point.x == -1 && point.y == -1) {
                spilitPosition = i;
                break;
            }
        }
        //只为最后一个区域的点绘制手柄
        if (spilitPosition == -1) {
            // No separator means there is only one region, so every point gets a handle.
            drawHandles(canvas, points);
        } else {
            List<DetectionPoint> _detList = new ArrayList<>();
            for (int j = spilitPosition + 1; j < points.size(); j++) {
                _detList.add(points.get(j));
            }
            drawHandles(canvas, _detList);
        }
    }

    /**
     * Single-pointer events are consumed (return true) so the detector keeps receiving the rest of
     * the gesture, and ACTION_UP clears isSelected to end any handle drag. A second pointer clears
     * the selection and leaves the event unconsumed.
     */
    @SuppressLint({"LogConditional", "ClickableViewAccessibility"})
    @Override
    public boolean onTouchEvent(@SuppressLint("UnknownNullness") MotionEvent event) {
        if (event.getPointerCount() == 1) {
            if(event.getAction() == MotionEvent.ACTION_UP){
                isSelected = false;
            }
            gestureDetector.onTouchEvent(event);
            return true;
        } else {
            isSelected = false;
        }
        return false;
    }

    /**
     * 初始化画笔
     *
     * @param context
     */
    public final void initPaints(Context context) {
        // fillPaint draws the solid edges between consecutive points; strokePaint draws the
        // closing edge dashed, 5 px on and 5 px off. Both take color only here, whereas drawArea's
        // translucent fill reads color on every draw.
        gestureDetector = new GestureDetectorCompat(context, new GestureHandler());
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(color);
        fillPaint.setStrokeWidth(10);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint = new Paint();
        strokePaint.setColor(color);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(10);
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{5.f, 5.f}, 1);
        strokePaint.setPathEffect(dashPathEffect);
    }

    /**
     * 每个区域分别绘制
     *
     * @param canvas
     * @param path
     * @param pointList
     */
    public final void drawPolygons(Canvas canvas, Path path, List<DetectionPoint> pointList) {
        //当前区域的第一个点的索引
        int firstPosition = 0;
        // Each separator closes the run [firstPosition, i) and the next run starts after it. The
        // last index always calls drawArea with the list size as end, so the final run includes
        // the last element. For [A,B,C,S,D,E,F] this draws [0,3) and then [4,7). An empty list
        // draws nothing.
        for (int i = 0; i < pointList.size(); i++) {
            //最后一个区域
            if (i == pointList.size() - 1) {
                drawArea(canvas, path, pointList, firstPosition, pointList.size());
                break;
            }

            DetectionPoint point = pointList.get(i);
            if (point.x == -1 && point.y == -1) {
                drawArea(canvas, path, pointList, firstPosition, i);
                firstPosition = i + 1;
            }
        }
    }

    /**
     * 将划过的区域绘制的描边和匹配透明的色块
     *
     * @param canvas
     * @param path
     * @param pointList
     * @param firstPoi
     * @param lastPoi
     */
    public final void drawArea(Canvas canvas, Path path, List<DetectionPoint> pointList, int firstPoi, int lastPoi) {
        // The fill paint has alpha (int)(0.3 * 255) = 76. The range is [firstPoi, lastPoi) and an
        // empty range draws nothing. The Path comes from onDraw and is reset for each region.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAlpha((int) (0.3 * 255));
        if (lastPoi > firstPoi) {
            path.reset();
            for (int i = firstPoi; i < lastPoi; i++) {
                DetectionPoint point = pointList.get(i);
                if (i == firstPoi) {
                    path.moveTo(point.x, point.y);
                } else {
                    path.lineTo(point.x, point.y);
                }
                if (i > firstPoi) {
                    DetectionPoint lastPoint = pointList.get(i - 1);
                    canvas.drawLine(lastPoint.x, lastPoint.y, point.x, point.y, fillPaint);
                    // The dashed edge back to the first point is drawn only once i reaches the
                    // region's last index, and only if i > firstPoi; a one-point region therefore
                    // gets no edges at all.
                    if (i == (lastPoi - 1)) {
                        DetectionPoint firstPoint = pointList.get(firstPoi);
                        canvas.drawLine(point.x, point.y, firstPoint.x, firstPoint.y, strokePaint);
                    }
                }
            }

            canvas.drawPath(path, paint);
            path.close();
        }
    }

    /**
     * The gradient runs from white to a pale tint across a 2 * RADIUS square in canvas
     * coordinates, mirrored beyond it. Separator entries are skipped, so passing the whole list is
     * also handled.
     */
    public final void drawHandles(Canvas canvas, List<DetectionPoint> pointList) {
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, 0, RADIUS * 2, RADIUS * 2, Color.WHITE, Color.parseColor("#F5F8FF"), Shader.TileMode.MIRROR));
        for (DetectionPoint point : pointList) {
            if (point.x == -1 && point.y == -1) {
                continue;
            }
            canvas.drawCircle(point.x, point.y, RADIUS, paint);
        }
    }

    /**
     * Returns the first point inside the open square of half-width RADIUS around (x, y), or null.
     * With a touch at (100,100), a point at (129,71) hits, while (129,70) misses because the
     * bounds are strict.
     */
    public final DetectionPoint findPointAt(List<DetectionPoint> pointList, float x, float y) {
        DetectionPoint result = null;
        for (DetectionPoint point : pointList) {
            boolean inside = false;
            if ((point.x > x - RADIUS && point.x < x + RADIUS)
                    && (point.y > y - RADIUS && point.y < y + RADIUS)) {
                inside = true;
            }
            if (inside) {
                result = point;
                break;
            }
        }
        return result;
    }

    /**
     * 将float类型数值取整，并四舍五入
     *
     * @param data
     * @return
     */
    public final int roundToInt(float data) {
        // The BigDecimal is built from the float's exact binary value and rounded half-up, away
        // from zero: 2.5 gives 3 and -2.5 gives -3.
        BigDecimal bigDecimal = new BigDecimal(data);
        return bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    /**
     * 添加默认点
     */
    public void addNewArea() {
        // Adds a separator only when the list is non-empty and its last entry has neither
        // coordinate at -1, so consecutive calls never stack separators. It then appends a 60 dp
        // square centred in the view, in the order top-left, top-right, bottom-right, bottom-left.
        DetectionPoint endPoint;
        if (points.size() > 0) {
            endPoint = points.get(points.size() - 1);
            if (endPoint.x != -1 && endPoint.y != -1) {
                DetectionPoint splitPoint = new DetectionPoint();
                splitPoint.x = -1;
                splitPoint.y = -1;
                splitPoint.dx = -1;
                splitPoint.dy = -1;
                points.add(splitPoint);
            }
        }
        addDefaultPoint(-DimenUtil.dp2px(getContext(), 30f), -DimenUtil.dp2px(getContext(), 30f));
        addDefaultPoint(DimenUtil.dp2px(getContext(), 30f), -DimenUtil.dp2px(getContext(), 30f));
        addDefaultPoint(DimenUtil.dp2px(getContext(), 30f), DimenUtil.dp2px(getContext(), 30f));
        addDefaultPoint(-DimenUtil.dp2px(getContext(), 30f), DimenUtil.dp2px(getContext(), 30f));
        notifyChanged();
        invalidate();
    }

    /**
     * 重置区域
     */
    public void reset() {
        // Replaces every region with one default square; unlike clear, this notifies the listener.
        points.clear();
        addDefaultPoint(-DimenUtil.dp2px(getContext(), 30f), -DimenUtil.dp2px(getContext(), 30f));
        addDefaultPoint(DimenUtil.dp2px(getContext(), 30f), -DimenUtil.dp2px(getContext(), 30f));
        addDefaultPoint(DimenUtil.dp2px(getContext(), 30f), DimenUtil.dp2px(getContext(), 30f));
        addDefaultPoint(-DimenUtil.dp2px(getContext(), 30f), DimenUtil.dp2px(getContext(), 30f));
        notifyChanged();
        invalidate();
    }

    /**
     * 清空区域
     */
    public void clear() {
        // Empties all regions and redraws, without calling notifyChanged.
        points.clear();
        invalidate();
    }

    /**
     * 添加默认点
     *
     * @param startX
     * @param startY
     */
    public final void addDefaultPoint(int startX, int startY) {
        // The offsets are relative to the view centre, and dx/dy start equal to x/y. Before
        // layout, when the size is 0, the width falls back to the screen width minus 20 dp and the
        // height to a dimension resource. For a 1000x600 view, offset (-90,-90) gives (410,210).
        DetectionPoint point = new DetectionPoint();
        int _w = getWidth();
        int _h = getHeight();
        if (_w == 0) {
            _w = getContext().getResources().getDisplayMetrics().widthPixels - DimenUtil.dp2px(getContext(), 20);
        }
        if (_h == 0) {
            _h = (int) getContext().getResources().getDimension(R.dimen.detection_area_height);
        }
        point.x = (_w / 2) + startX;
        point.y = (_h / 2) + startY;

        point.dx = point.x;
        point.dy = point.y;
        points.add(point);
    }

    /**
     * 获得区域的总数,只计算有范围的,点与点之间的分割点不参与计算
     */
    public int getAreaCount() {
        // Counts one region plus one per separator, and 0 for an empty list. [A,B,C,S,D,E,F] gives
        // 2.
        int result = 0;
        if (points.size() == 0) {
            return result;
        } else {
            result = 1;
        }

        for (int i = 0; i < points.size(); i++) {
            DetectionPoint point = points.get(i);
            if (point.x == -1 && point.y == -1) {
                result++;
            }
        }

        return result;
    }

    /**
     * 获得区域点的数量
     */
    public int size() {
        // Counts separator entries as well as real points.
        return points.size();
    }




    @NonNull
    public byte[] getPolygonsData() {
        // Layout: a 2-byte little-endian region count, then for each region a 4-byte point count
        // followed by that many 4-byte dx and dy pairs. The buffer size assumes areas - 1
        // separators: 2 regions and 7 entries give 2 + 8 + (7 - 2 + 1) * 8 = 58 bytes, which
        // matches 6 points. Here an entry with either coordinate at -1 counts as a separator.
        int _areaStructLen = getAreaCount();
        final ByteBuffer bb = ByteBuffer.allocate(2 + getAreaCount() * 4 + (size() - getAreaCount() + 1) * 8);
        bb.put(Packet.shortToByteArray_Little((short) _areaStructLen));

        // _pointInArea counts real points since the last separator, so the region just closed is
        // the slice of that length ending before i; a separator right after another writes a count
        // of 0.
        int _pointInArea = 0;
        int i = 0;
        for (; i < points.size(); i++) {
            DetectionPoint point = points.get(i);
            if (point.x == -1 || point.y == -1) {
                bb.put(Packet.intToByteArray_Little(_pointInArea));
                int _pointInAreaIndex = i - _pointInArea;
                for(int j = _pointInAreaIndex; j < i; j++) {
                    DetectionPoint _point = points.get(j);
                    // Uses the float dx/dy rather than x/y, so fractional pixels survive until
                    // rounding: width 1080 and dx 540 give 10000 * 540 / 1080 = 5000.
                    int intDx = roundToInt(w * _point.dx / getWidth());
                    int intDy = roundToInt(w * _point.dy / getHeight());
                    byte[] dxB = Packet.intToByteArray_Little(intDx);
                    byte[] dyB = Packet.intToByteArray_Little(intDy);
                    TGLog.d(TAG, "=》 getWidth(): " + getWidth() + " x: " + _point.x + " y:" + _point.y + " dx: " + intDx + " dy: " + intDy);
                    bb.put(dxB);
                    bb.put(dyB);
                }
                _pointInArea = 0;
                continue;
            }
            _pointInArea++;
        }

        // After the loop i equals points.size(), so the tail region uses the same slice arithmetic
        // as above.
        if(_pointInArea > 0) {
            bb.put(Packet.intToByteArray_Little(_pointInArea));
            int _pointInAreaIndex = i - _pointInArea;
            for(int j = _pointInAreaIndex; j < i; j++) {
                DetectionPoint _point = points.get(j);
                int intDx = roundToInt(w * _point.dx / getWidth());
                int intDy = roundToInt(w * _point.dy / getHeight());
                byte[] dxB = Packet.intToByteArray_Little(intDx);
                byte[] dyB = Packet.intToByteArray_Little(intDy);
                TGLog.d(TAG, "=》 getWidth(): " + getWidth() + " x: " + _point.x + " y:" + _point.y + " dx: " + intDx + " dy: " + intDy);
                bb.put(dxB);
                bb.put(dyB);
            }
        }

        // Returns the buffer's whole backing array.
        return bb.array();
    }


    /**
     * Caches the view size into areaWidth/areaHeight, using the same pre-layout fallbacks as
     * addDefaultPoint; isNearBorder calls it before every bounds test.
     */
    public void setInfo(){
        areaWidth = getWidth();
        areaHeight = getHeight();
        if(areaWidth == 0){
            areaWidth = getContext().getResources().getDisplayMetrics().widthPixels - DimenUtil.dp2px(getContext(), 20);
        }
        if(areaHeight == 0){
            areaHeight = (int) getContext().getResources().getDimension(R.dimen.detection_area_height);
        }
    }

    public int areaWidth = 0;
    public int areaHeight = 0;

    /**
     * Appends to the current list rather than replacing it, then converts each non-separator entry
     * from w-grid units to pixels in place. With width 1000 and x = 2500, dx becomes 250.0 and x
     * becomes 250. The same objects now sit in this.points, and the size used is
     * getWidth()/getHeight(), so the call belongs after layout.
     */
    public void setPoints(@NonNull List<DetectionPoint> points){
        this.points.addAll(points);

        // Here points is the parameter, which shadows the field; only the newly added entries are
        // converted.
        for(DetectionPoint point: points){
            int ix = point.x;
            int iy = point.y;
            if (ix != -1 && iy != -1) {
                point.dx = getWidth() * ix / w;
                point.dy = getHeight() * iy / w;
                point.x = roundToInt(point.dx);
                point.y = roundToInt(point.dy);
                TGLog.d(TAG, "=》 " + getWidth() + "  " + (getWidth() * ix) + " x: " + point.x + " y:" + point.y + " dx: " + ix + " dy: " + iy);
            }
        }
        invalidate();
    }


    /**
     * 手势处理
     */
    public class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        /**
         * The handle grabbed on down. It is the very object held in points, so writing to it moves
         * the stored point.
         */
        public DetectionPoint pressedPoint;

        @Override
        public boolean onDown(MotionEvent e) {
            // Hit-tests only the last region, because getLastList returns the points after the
            // final separator.
            float x = e.getX();
            float y = e.getY();
            List<DetectionPoint> lastList = getLastList();
            pressedPoint = findPointAt(lastList, x, y);
            isSelected = pressedPoint != null;
            if (!isSelected) {
                DetectionPoint point = new DetectionPoint();
                point.dx = x;
                point.dy = y;
                point.x = (int) x;
                point.y = (int) y;
                inside = inside(point, lastList);
                TGLog.d(TAG, "inside = " + inside + ", point.x = " + point.x + ", point.y = " + point.y);
            }
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A handle follows e2's absolute position. If it leaves the view bounds it is removed
            // from points, and a separator left trailing by that removal is dropped too; the drag
            // then ends.
            if (isSelected) {
                pressedPoint.dx = e2.getX();
                pressedPoint.dy = e2.getY();
                pressedPoint.x = (int) e2.getX();
                pressedPoint.y = (int) e2.getY();
                  if (pressedPoint.x < 0 || pressedPoint.y < 0 || pressedPoint.x > getWidth() || pressedPoint.y > getHeight()) {
                      points.remove(pressedPoint);
                      if(points.size() > 0 && points.get(points.size()-1).x == -1 && points.get(points.size()-1).y == -1){
                          points.remove(points.size()-1);
                      }
                      isSelected = false;
                  }
                notifyChanged();
                invalidate();
            } else if (inside) {
                // The move is skipped entirely if any point would come within RADIUS of a border,
                // but listeners are still notified.
                if (!isNearBorder(distanceX, distanceY)) {
                    List<DetectionPoint> lastList = getLastList();
                    for (int i = 0; i < lastList.size(); i++) {
                        DetectionPoint point = lastList.get(i);
                        point.dx -= distanceX;
                        point.dy -= distanceY;
                        point.x = (int) (point.x - distanceX);
                        point.y = (int) (point.y - distanceY);
                    }
                }

                notifyChanged();
                invalidate();
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }


        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A last region of 6 or more points refuses the tap and reports overSize. A tap on the
            // exact integer position of an existing point is ignored.
            List<DetectionPoint> lastList = getLastList();
            if(lastList.size() >= 6){
                if(listener != null){
                    listener.overSize();
                }
                return super.onSingleTapConfirmed(e);
            }

            DetectionPoint point = new DetectionPoint();
            point.x = (int) e.getX();
            point.y = (int) e.getY();
            point.dx = e.getX();
            point.dy = e.getY();
            //检测点重复
            for(int i = 0; i < lastList.size(); i++){
                if(isSamePoint(point, lastList.get(i))){
                    return super.onSingleTapConfirmed(e);
                }
            }
            // With fewer than 3 points there is no edge to split yet, and the last region is the
            // tail of points, so appending extends it.
            if (lastList.size() < 3) {
                points.add(point);
            } else {
                // The new point goes before lastList[index]; index 0 means before the first point,
                // which is the closing edge. The matching entry in points is found by scanning
                // backward for equal coordinates.
                int index = findInsertIndex(point, lastList);
                // 找到插入位置
                if (index != -1) {
                    // 转换为points中的实际索引
                    DetectionPoint startPoint = lastList.get(index);
                    for (int i = points.size() - 1; i > -1; i--) {
                        if (startPoint.x == points.get(i).x && startPoint.y == points.get(i).y) {
                            points.add(i, point);
                            break;
                        }
                    }
                } else {
                    // 没有找到插入位置，添加到区域结尾
                    points.add(point);
                }
            }
            notifyChanged();
            invalidate();
            return super.onSingleTapConfirmed(e);
        }

        /**
         * True if shifting any last-region point by (-distanceX, -distanceY) would bring it within
         * RADIUS of a border. With areaWidth 1000, a point at x 960 moving right by 15 reaches 975
         * > 970 and is blocked.
         */
        public final boolean isNearBorder(float distanceX, float distanceY) {
            List<DetectionPoint> lastList = getLastList();
            setInfo();
            for (int i = 0; i < lastList.size(); i++) {
                DetectionPoint point = lastList.get(i);
                if (point.x - distanceX < RADIUS
                        || point.y - distanceY < RADIUS
                        || point.x - distanceX > areaWidth - RADIUS
                        || point.y - distanceY > areaHeight - RADIUS
                ) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * True when there are fewer than 3 entries in total, or when any region holds 1 or 2 points;
     * empty runs between adjacent separators are ignored. [A,B,S,C,D,E] gives true.
     */
    public boolean isLessSize(){
        int pointSize = points.size();//所有区域的点
        if(pointSize < 3){
            return true;
        }

        int regionSize = 0;
        for (int i = 0; i < points.size(); i++) {
            DetectionPoint point = points.get(i);
            if (point.x == -1 || point.y == -1) {
                if(regionSize < 3 && regionSize > 0){
                    return true;
                }
                regionSize = 0;
            }else{
                regionSize++;
            }
        }
        if(regionSize < 3 && regionSize > 0){
            return true;
        }
        return false;
    }

    /*是否有区域的点超过6个*/
    public boolean isOverSize(){
        // The count resets at each separator, and a region is checked when it closes or, for the
        // tail, after the loop; seven points in one region give true, six give false.
        int pointSize = 0;
        boolean result = false;
        for (int i = 0; i < points.size(); i++) {
            DetectionPoint point = points.get(i);
            if (point.x == -1 || point.y == -1) {
                if (pointSize > 6) {
                    result = true;
                    break;
                }
                pointSize = 0;
                continue;
            }
            pointSize ++;
        }
        if(pointSize > 6){
            result = true;
        }
        return result;
    }

    /**
     * Regions are 1 plus the number of separators, so an empty list counts as one. Five separators
     * mean 6 regions, which gives true.
     */
    public boolean isOverMax(){
        int regionSize = 1;
        boolean result = false;
        for (int i = 0; i < points.size(); i++) {
            DetectionPoint point = points.get(i);
            if (point.x == -1 && point.y == -1) {
                regionSize ++;
            }
        }
        if(regionSize > 5){
            result = true;
        }
        return result;
    }

    /**
     * 判断点是否在封闭区域内
     *
     * @param point
     * @param polygonPoints
     * @return
     */
    public boolean inside(DetectionPoint point, List<DetectionPoint> polygonPoints) {
        // 转换成多边形需要的表格
        Path path = new Path();
        // Region.setPath turns the outlined polygon into filled pixels, clipped to the path's
        // bounds truncated to ints; contains then tests the integer touch point.
        for (int i = 0; i < polygonPoints.size(); i++) {
            DetectionPoint polygonPoint = polygonPoints.get(i);
            if (i == 0) {
                path.moveTo(polygonPoint.x, polygonPoint.y);
                continue;
            }

            path.lineTo(polygonPoint.x, polygonPoint.y);
        }

        // 用于矩形定位寻找路径的
        RectF r = new RectF();
        path.computeBounds(r, true);

        // 取得区域
        Region region = new Region();
        region.setPath(path, new Region((int) r.left, (int) r.top, (int) r.right, (int) r.bottom));
        return region.contains(point.x, point.y);
    }


    /**
     * 获得最后处理操作的区域
     *
     * @return
     */
    private List<DetectionPoint> getLastList() {
        // Returns a new list holding the points after the last separator, in their original order;
        // it is the whole list when there is no separator and empty when the list ends with one.
        // The elements are the stored objects, so changing them edits points.
        int spilitPosition = -1;

        List<DetectionPoint> fullList = new ArrayList<>();
        for (int i = points.size() - 1; i > -1; i--) {
            DetectionPoint point = points.get(i);
            if (point.x == -1 && point.y == -1) {
                spilitPosition = i;
                break;
            }

            fullList.add(point);
        }

        List<DetectionPoint> result = new ArrayList<>();
        if (spilitPosition == -1) {
            for (int i = fullList.size() - 1; i > -1; i--) {
                result.add(fullList.get(i));
            }
            return result;
        }

        for (int i = fullList.size() - 1; i > -1; i--) {
            result.add(fullList.get(i));
        }

        return result;
    }

    /**
     * 校验所有区域是否有效
     *
     * @return
     */
    public boolean isIntersect() {
        // Fewer than 4 entries give false. Regions of more than 3 points are checked as each
        // separator closes them and the tail is checked at the end; the scan stops at the first
        // region found crossing itself.
        int pointSize = points.size();
        boolean result = false;
        if (pointSize >= 4) {
            List<DetectionPoint> lastList = new ArrayList<>();
            for (int i = 0; i < points.size(); i++) {
                DetectionPoint point = points.get(i);
                if (point.x == -1 && point.y == -1) {
                    if (lastList.size() > 3) {
                        result = hasSelfIntersection(lastList);
                        if (result) {
                            break;
                        }
                    }
                    lastList.clear();
                    continue;
                }

                lastList.add(point);
            }

            if (lastList.size() > 0) {
                result = hasSelfIntersection(lastList);
            }
        }

        return result;
    }

    /**
     * 查找点应该插入的位置索引
     * 返回值:要插入位置的索引(即new point应该插入到result位置)，-1表示找不到合适位置
     */
    public final int findInsertIndex(DetectionPoint newPoint, List<DetectionPoint> lastList) {
        // Returns k to insert before lastList[k], or -1 to append after the last point; both 0 and
        // -1 place the point on the closing edge. Otherwise it picks the edge with the smallest
        // sum of distances to its two ends, starting from the closing edge and keeping it on ties.
        // Square A(0,0), B(10,0), C(10,10), D(0,10) with a tap at (5,-2): A-B scores 10.77 against
        // 18.39 for D-A, so result is 0, and because nothing is crossed it returns 1, before B.
        int result = -1;
        int startIndex = 0;
        int endIndex = 0;
        //插入点在以及存在的线上
        if ((result = findOnEdgeIndex(newPoint, lastList)) != -1) {
            return result;
        }

        // 以首尾相连的边作为初始最小距离
        double minDistance = Math.sqrt(Math.pow(newPoint.x - lastList.get(startIndex).x, 2) + Math.pow(newPoint.y - lastList.get(startIndex).y, 2)) +
                Math.sqrt(Math.pow(newPoint.x - lastList.get(lastList.size() - 1).x, 2) + Math.pow(newPoint.y - lastList.get(lastList.size() - 1).y, 2));
        for (int i = 0; i < lastList.size() - 1; i++) {
            double distance = Math.sqrt(Math.pow(newPoint.x - lastList.get(i).x, 2) + Math.pow(newPoint.y - lastList.get(i).y, 2)) +
                    Math.sqrt(Math.pow(newPoint.x - lastList.get(i + 1).x, 2) + Math.pow(newPoint.y - lastList.get(i + 1).y, 2));
            if (distance < minDistance) {
                minDistance = distance;
                result = i;
            }
        }


        // Here the closing edge won. If joining the point there crosses nothing, -1 appends it;
        // otherwise it falls back to whichever of edge 0-1 and the last edge scores lower,
        // switching to the other if that one is blocked too.
        if (result == -1) { //第一个或最后一个点之间都不满足最小点
            //判断线是否交叉,点击点和首尾相连时的两条线
            if (isEdgeBlocked(newPoint, lastList, lastList.size() - 1)) {
                //寻找最短距离点(在首尾相连处)
                minDistance = Math.sqrt(Math.pow(newPoint.x - lastList.get(startIndex).x, 2) + Math.pow(newPoint.y - lastList.get(startIndex).y, 2))
                        + Math.sqrt(Math.pow(newPoint.x - lastList.get(1).x, 2) + Math.pow(newPoint.y - lastList.get(1).y, 2));
                double distance = Math.sqrt(Math.pow(newPoint.x - lastList.get(lastList.size() - 2).x, 2) + Math.pow(newPoint.y - lastList.get(lastList.size() - 2).y, 2))
                        + Math.sqrt(Math.pow(newPoint.x - lastList.get(lastList.size() - 1).x, 2) + Math.pow(newPoint.y - lastList.get(lastList.size() - 1).y, 2));
                if (minDistance < distance) {
                    endIndex = 0;
                    if (isEdgeBlocked(newPoint, lastList, endIndex)) {
                        endIndex = lastList.size() - 1;
                    } else {
                        endIndex = 1;
                    }
                } else {
                    endIndex = lastList.size() - 1;
                    //终点到起点的线交叉
                    if (isEdgeBlocked(newPoint, lastList, lastList.size() - 2)) {
                        endIndex = 1;
                    }
                }

                return endIndex;
            } else {
                return -1;
            }
        } else {
            //判断点击点和最近的点构成的线区域内是否有与其他线相交
            if (!isEdgeBlocked(newPoint, lastList, result)) {
                return result + 1;
            } else {
                //在取最短距离的前后点
                endIndex = result + 1;
                int tempStartIndex = (endIndex) % lastList.size();
                endIndex++;
                int tempEndIndex = (endIndex) % lastList.size();
                minDistance = Math.sqrt(Math.pow(newPoint.x - lastList.get(tempStartIndex).x, 2) + Math.pow(newPoint.y - lastList.get(tempStartIndex).y, 2))
                        + Math.sqrt(Math.pow(newPoint.x - lastList.get(tempEndIndex).x, 2) + Math.pow(newPoint.y - lastList.get(tempEndIndex).y, 2));
                tempEndIndex = (result - 1 + lastList.size()) % lastList.size();
                double distance = Math.sqrt(Math.pow(newPoint.x - lastList.get(result).x, 2) + Math.pow(newPoint.y - lastList.get(result).y, 2))
                        + Math.sqrt(Math.pow(newPoint.x - lastList.get(tempEndIndex).x, 2) + Math.pow(newPoint.y - lastList.get(tempEndIndex).y, 2));
                if (minDistance < distance) {
                    endIndex--;
                    //终点到起点的线交叉
                    if (isEdgeBlocked(newPoint, lastList, endIndex)) {
                        endIndex = result;
                    } else {
                        endIndex++;
                        endIndex = endIndex % lastList.size();
                    }
                } else {
                    endIndex = (result - 1 + lastList.size()) % lastList.size();
                    //终点到起点的线交叉
                    if (isEdgeBlocked(newPoint, lastList, endIndex)) {
                        endIndex = -1;
                    } else {
                        endIndex = result;
                    }
                }
                return endIndex;
            }
        }
    }

    /**
     * 判断点所有连接的 线 是否交叉，与首尾相连的交叉不计算
     */
    public final boolean isEdgeBlocked(DetectionPoint newPoint, List<DetectionPoint> lastList, int result) {
        // Builds lastList[result] to newPoint and newPoint to lastList[result+1], then walks every
        // other polygon edge, from (result+1, result+2) around to (result-1, result). result must
        // be below the list size so the walk can return to it. Edges that share an endpoint never
        // count as crossing, so the neighbouring edges pass.
        Edge newEdge1, newEdge2, existingEdge;
        int next;
        int endPoint = result + 1;

        newEdge1 = new Edge(lastList.get(result % lastList.size()), newPoint);
        newEdge2 = new Edge(newPoint, lastList.get((endPoint) % lastList.size()));

        //判断线是否相交，依次检查其余各条边
        while (endPoint != result) {
            next = endPoint % lastList.size();
            endPoint++;
            existingEdge = new Edge(lastList.get(next), lastList.get(endPoint % lastList.size()));
            if (isSegmentsCross(newEdge1, existingEdge) || isSegmentsCross(newEdge2, existingEdge)) {
                return true;
            }
            endPoint = endPoint % lastList.size();
        }

        return false;
    }

    /**
     * 查找new point应该插入到以存在的哪条线上,坐标点在线上后end为插入位置
     */
    public final int findOnEdgeIndex(DetectionPoint newPoint, List<DetectionPoint> lastList) {
        // Returns i+1 for the first edge (i, i+1) containing the point, 0 for the closing edge,
        // and -1 if none does, using the same insert-before meaning as findInsertIndex.
        int result = -1;
        for (int i = 0; i < lastList.size() - 1; i++) {
            if (isPointOnSegment(lastList.get(i), lastList.get(i + 1), newPoint)) {
                result = i + 1;
                break;
            }
        }

        if (result == -1) {
            //检测终点与起点是否在线上
            if (isPointOnSegment(lastList.get(lastList.size() - 1), lastList.get(0), newPoint)) {
                result = 0;
            }
        }
        return result;
    }

    /**
     * 判断新添加的的Point是否在已存在的线上
     */
    public final boolean isPointOnSegment(DetectionPoint start, DetectionPoint end, DetectionPoint x) {
        // Integer test: on each axis the point must lie within the segment's span, so that |a| +
        // |b| equals the span, and the cross product must be zero. Start (0,0), end (10,10): (5,5)
        // passes, while (5,4) fails only the cross product.
        if (Math.abs(x.x - start.x) + Math.abs(x.x - end.x) != Math.abs(end.x - start.x)) {
            return false;
        }

        if (Math.abs(x.y - start.y) + Math.abs(x.y - end.y) != Math.abs(end.y - start.y)) {
            return false;
        }

        return !((end.x - start.x) * (x.y - start.y) != (x.x - start.x) * (end.y - start.y));
    }

    /**
     * 校验区域的边是否自相交
     *
     * @param pointList
     * @return
     */
    public final boolean hasSelfIntersection(List<DetectionPoint> pointList) {
        // Compares every pair of edges, including the closing one, in O(n^2); adjacent pairs share
        // a vertex, so isSegmentsCross rejects them.
        int size = pointList.size();
        for (int i = 0; i < size; i++) {
            for (int j = i + 1; j < size; j++) {
                DetectionPoint p1 = pointList.get(i);
                DetectionPoint p2 = pointList.get((i + 1) % size);
                DetectionPoint p3 = pointList.get(j);
                DetectionPoint p4 = pointList.get((j + 1) % size);
                if (isSegmentsCross(new Edge(p1, p2), new Edge(p3, p4))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断两个点是否重合
     *
     * @param p1
     * @param p2
     * @return
     */
    public final boolean isSamePoint(DetectionPoint p1, DetectionPoint p2) {
        // Compares only the integer x/y; dx/dy are ignored.
        return p1.x == p2.x && p1.y == p2.y;
    }

    /**
     * 判断两条线是否相交
     *
     * @param edge1
     * @param edge2
     * @return
     */
    public final boolean isSegmentsCross(Edge edge1, Edge edge2) {
        // Any shared endpoint returns false before the straddle test, so edges meeting at a vertex
        // never count as crossing.
        if (isSamePoint(edge1.start, edge2.start) || isSamePoint(edge1.start, edge2.end) || isSamePoint(edge1.end, edge2.start) || isSamePoint(edge1.end, edge2.end)) {
            return false;
        }

        /*
         * 如果 edge2 的两个端点分别在 edge1 所在直线的两侧，
         * 并且 edge1 的两个端点分别在 edge2 所在直线的两侧，
         * 则两条线段相交
         */

        return (isCounterClockwise(edge1.start, edge2.start, edge2.end) != isCounterClockwise(edge1.end, edge2.start, edge2.end))
                && (isCounterClockwise(edge1.start, edge1.end, edge2.start) != isCounterClockwise(edge1.start, edge1.end, edge2.end));
    }

    /**
     * 通过坐标点判断线的路径是逆时针
     *
     * @param p1
     * @param p2
     * @param p3
     * @return
     */
    public final boolean isCounterClockwise(DetectionPoint p1, DetectionPoint p2, DetectionPoint p3) {
        // Tests the sign of the cross product (p1 - p3) x (p2 - p3). The comparison is strict, so
        // collinear points give false. p1 (1,0), p2 (0,1), p3 (0,0) give 1 > 0, which is true.
        return (p1.x - p3.x) * (p2.y - p3.y) > (p2.x - p3.x) * (p1.y - p3.y);
    }

    /**
     * 通知数据集变更
     */
    public final void notifyChanged() {
        // Does nothing when no listener is set.
        if(listener != null){
            listener.onChanged();
        }
    }

    /**
     * onChanged follows edits made by addNewArea, reset, drags and taps, but not clear or
     * setPoints; overSize follows a tap refused at the 6-point limit.
     */
    public interface DetectionAreaChangeListener {

        /**
         * 检测区数据有变化
         */
        void onChanged();

        /**
         * 当前区域的点数已达上限
         */
        void overSize();
    }

    /**
     * 边，由两个点组成
     */
    public static class Edge {

        /**
         * Holds references to the two points; it does not copy them.
         */
        public DetectionPoint start;
        public DetectionPoint end;

        public Edge(DetectionPoint start, DetectionPoint end) {
            this.start = start;
            this.end = end;
        }
    }

}
