/*
 * Keeps a list of strings and a selected index, and draws the items stacked vertically around the
 * view's centre. While a finger drags, the items are shifted by scrollOffset, which is clamped to
 * the ends unless looping. On lift the offset is rounded to whole rows, reset to zero and folded
 * into the selection through select, which notifies the listener only when the index changes. With
 * looping on, indexes wrap modulo the item count both when drawing and when selecting.
 */
package com.tg.app.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the item in the middle row is the selected one. Dragging moves the items and
 * the wheel settles on the nearest item when the finger lifts.
 */
public class WheelView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int selectedIndex, String item);
    }

    public static final int VISIBLE_ITEMS = 5;

    private final List<String> items = new ArrayList<>();
    /**
     * setItems and select keep this within 0..size-1.
     */
    private int selectedIndex = 0;
    /**
     * Holds the pixels dragged since the finger went down. Positive values move later items up
     * towards the centre row.
     */
    public float scrollOffset = 0;
    public float lastY;
    public int itemHeight;
    public int textColorCenter = Color.BLACK;
    public int textColorOut = 0xFF757575;
    public int textColorLast = 0xFF757575;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public OnItemSelectedListener onItemSelectedListener;
    public boolean isLoop;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // Each row is 40 dp high, and the measured height is VISIBLE_ITEMS rows.
        itemHeight = (int) (40 * density);
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(List<String> list, int defaultPosition) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Clamps the default into range. For an empty list, min gives -1 and max lifts it to 0.
        selectedIndex = Math.max(0, Math.min(defaultPosition, items.size() - 1));
        scrollOffset = 0;
        invalidate();
    }

    /**
     * When looping, moving past the last item goes on from the first and the other way round.
     */
    public void setIsLoop(boolean loop) {
        this.isLoop = loop;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedItem() {
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    public int getTextColorCenter() {
        return textColorCenter;
    }

    public void setTextColorCenter(int color) {
        this.textColorCenter = color;
        invalidate();
    }

    /**
     * Colour of the last item when it is not in the middle row.
     */
    public void setTextColorLast(int color) {
        this.textColorLast = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for VISIBLE_ITEMS rows of height, e.g. 5 x 80 = 400 px at density 2, within what
        // the parent allows.
        int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        if (items.isEmpty()) {
            return;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so this is the offset from a row's centre line to the baseline that
        // centres the glyphs vertically.
        float baseline = -(fm.ascent + fm.descent) / 2f;
        // When looping, i may run past either end, so only the rows that can reach the visible
        // band are visited, plus one on each side. Otherwise every item is visited and the y check
        // below skips those off screen.
        int first = isLoop ? selectedIndex + (int) Math.floor((scrollOffset - centerY) / itemHeight) - 1 : 0;
        int last = isLoop ? selectedIndex + (int) Math.ceil((scrollOffset + centerY) / itemHeight) + 1 : items.size() - 1;
        for (int i = first; i <= last; i++) {
            // Row i sits (i - selectedIndex) rows from the centre. For example, centerY 200,
            // itemHeight 80, i = selectedIndex + 1 and scrollOffset 30 give y = 250.
            float y = centerY + (i - selectedIndex) * itemHeight - scrollOffset;
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            // Wraps i into range, e.g. i = -1 with 5 items maps to 4.
            int index = isLoop ? Math.floorMod(i, items.size()) : i;
            // Anything within half a row of the centre counts as the middle row, so the highlight
            // passes to the next item halfway through a drag.
            boolean center = Math.abs(y - centerY) < itemHeight / 2f;
            paint.setColor(center ? textColorCenter : (index == items.size() - 1 ? textColorLast : textColorOut));
            canvas.drawText(items.get(index), getWidth() / 2f, y + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking the drag away.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += lastY - event.getY();
                lastY = event.getY();
                // These are the offsets that put the first or the last item in the centre row.
                // With selectedIndex 2, 5 items and itemHeight 80, the range is -160 to 160.
                float min = -selectedIndex * itemHeight;
                float max = (items.size() - 1 - selectedIndex) * itemHeight;
                if (!isLoop) {
                    scrollOffset = Math.max(min, Math.min(max, scrollOffset));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Rounds to whole rows, e.g. 130 / 80 = 1.625 moves 2 rows. The offset is reset
                // before select so the next draw starts from the new selection.
                int moved = Math.round(scrollOffset / itemHeight);
                scrollOffset = 0;
                select(selectedIndex + moved);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public void select(int index) {
        // In loop mode the index wraps; otherwise it is clamped to the first or last item.
        int newIndex = isLoop ? Math.floorMod(index, items.size()) : Math.max(0, Math.min(index, items.size() - 1));
        boolean changed = newIndex != selectedIndex;
        selectedIndex = newIndex;
        invalidate();
        // The listener fires only on a real change, after the view is invalidated.
        if (changed && onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(selectedIndex, items.get(selectedIndex));
        }
    }
}
