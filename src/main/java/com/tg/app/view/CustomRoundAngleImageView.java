/*
 * Image view that clips its drawing to a rectangle whose four corners can have different sizes.
 * Corner sizes are read from XML attributes during construction, and the view size is cached on
 * each layout. Every draw builds a clip path from both before the image itself is drawn. Until
 * layout has run, width and height are zero, so no clip is applied.
 */
package com.tg.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.tg.app.R;

/**
 * 自定义矩形圆角的imageview
 */
public class CustomRoundAngleImageView extends AppCompatImageView {
    public int radius;
    public int leftTopRadius,rightTopRadius,rightBottomRadius,leftBottomRadius;
    public float width,height;
    public int defaultRadius = 0;

    public CustomRoundAngleImageView(Context context) {
        this(context,null);
        init(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        init(context, attrs);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 初始化属性
     */
    public final void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Custom_Round_Image_View);
        radius = ta.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_radius, defaultRadius);
        leftTopRadius = ta.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_left_top_radius, defaultRadius);
        rightTopRadius = ta.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_right_top_radius, defaultRadius);
        rightBottomRadius = ta.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_right_bottom_radius, defaultRadius);
        leftBottomRadius = ta.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_left_bottom_radius, defaultRadius);
        // An unset corner reads as 0 and then takes the shared radius; for example, radius 16px
        // with only right_top_radius 4px gives corners 16, 4, 16, 16. A corner explicitly set to 0
        // also takes the shared radius.
        if(defaultRadius == leftTopRadius){
            leftTopRadius = radius;
        }
        if(defaultRadius == rightTopRadius){
            rightTopRadius = radius;
        }
        if(defaultRadius == rightBottomRadius){
            rightBottomRadius = radius;
        }
        if(defaultRadius == leftBottomRadius){
            leftBottomRadius = radius;
        }
        ta.recycle();
    }
    @Override
    public void onDraw(Canvas canvas) {
        int temp_left_radius = 0,temp_right_radius = 0,temp_top_radius = 0,temp_bottom_radius = 0;
        // Each side gets the larger of its two corner radii, so the size check below uses the
        // worst case on each edge.
        temp_top_radius = leftTopRadius < rightTopRadius ? rightTopRadius : leftTopRadius;
        temp_bottom_radius = leftBottomRadius < rightBottomRadius ? rightBottomRadius : leftBottomRadius;
        temp_left_radius = leftTopRadius < leftBottomRadius ? leftBottomRadius : leftTopRadius;
        temp_right_radius = rightTopRadius < rightBottomRadius ? rightBottomRadius : rightTopRadius;
        // Clipping is skipped when the corners would overlap; for example, 100x60 with all corners
        // 20 gives 100 >= 40 and 60 > 40, so it clips, while a height of 40 draws the image
        // unclipped.
        if(width >= temp_left_radius+temp_right_radius && height > temp_top_radius+temp_bottom_radius){
            Path path = new Path();
            //四个圆角
            path.moveTo(leftTopRadius, 0);
            path.lineTo(width-rightTopRadius, 0);
            // Each corner is a quadratic curve with its control point at the box corner, so it is
            // close to a circular arc but not exactly one.
            path.quadTo(width, 0, width, rightTopRadius);
            path.lineTo(width, height-rightBottomRadius);
            path.quadTo(width, height, width-rightBottomRadius, height);
            path.lineTo(leftBottomRadius, height);
            path.quadTo(0, height, 0, height-leftBottomRadius);
            path.lineTo(0, leftTopRadius);
            path.quadTo(0, 0, leftTopRadius, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    //获取imageview的宽高
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // onDraw reads only these cached values and never queries the size itself.
        width = getWidth();
        height = getHeight();
    }
}
