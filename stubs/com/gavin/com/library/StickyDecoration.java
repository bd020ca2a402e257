// Stands in for StickyDecoration (Gavin-ZYX, JitPack only): group headers of a vertical list, the
// current group's header kept at the top.
package com.gavin.com.library;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class StickyDecoration extends RecyclerView.ItemDecoration {

    public interface GroupListener {
        String getGroupName(int position);
    }

    public final GroupListener listener;
    public int groupHeight = 80;
    public int textSideMargin = 40;
    public final Paint backgroundPaint = new Paint();
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private StickyDecoration(GroupListener listener) {
        this.listener = listener;
        backgroundPaint.setColor(0xFFF5F6F8);
        textPaint.setColor(0xFF222222);
        textPaint.setTextSize(40);
    }

    private String group(int position) {
        return position < 0 ? null : listener.getGroupName(position);
    }

    private boolean isFirstInGroup(int position) {
        String name = group(position);
        return name != null && (position == 0 || !TextUtils.equals(name, group(position - 1)));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.top = position != RecyclerView.NO_POSITION && isFirstInGroup(position) ? groupHeight : 0;
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            String name = group(position);
            if (name == null || (i != 0 && !isFirstInGroup(position))) {
                continue;
            }
            int bottom = Math.max(groupHeight, child.getTop());
            String next = group(position + 1);
            if (i == 0 && next != null && !TextUtils.equals(name, next) && child.getBottom() < bottom) {
                bottom = child.getBottom();
            }
            canvas.drawRect(left, bottom - groupHeight, right, bottom, backgroundPaint);
            float baseline = bottom - (groupHeight - textPaint.getTextSize()) / 2f - textPaint.descent();
            canvas.drawText(name, left + textSideMargin, baseline, textPaint);
        }
    }

    public static class Builder {
        private final StickyDecoration decoration;

        private Builder(GroupListener listener) {
            decoration = new StickyDecoration(listener);
        }

        public static Builder init(GroupListener listener) {
            return new Builder(listener);
        }

        public Builder setGroupBackground(int color) {
            decoration.backgroundPaint.setColor(color);
            return this;
        }

        public Builder setGroupHeight(int height) {
            decoration.groupHeight = height;
            return this;
        }

        public Builder setGroupTextColor(int color) {
            decoration.textPaint.setColor(color);
            return this;
        }

        public Builder setGroupTextSize(int size) {
            decoration.textPaint.setTextSize(size);
            return this;
        }

        public Builder setTextSideMargin(int margin) {
            decoration.textSideMargin = margin;
            return this;
        }

        public StickyDecoration build() {
            return decoration;
        }
    }
}
