/*
 * Builds a settings row from a layout resource, showing a name, a content text, an optional number
 * text, an optional URL text and a right arrow. Each constructor first reads styled attributes
 * into the public fields through initAttributes. It then runs init, which inflates the layout,
 * looks up the child views and applies those fields, so initAttributes must run before init. After
 * construction, most setters change only the child views; setContent, showArrow and
 * setRightArrowColor also update their matching field. When init hides the arrow it saves the
 * arrow's width, so that showArrow can restore it later.
 */
package com.zaldefen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.module.commonui.R;
import com.brirolin.base.toolkit.StringUtils;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGApplicationBase;

/**
 * A setting item with a name, a content text, a number text and a right arrow.
 */
public class SettingItemTextViewProgress extends SettingItemLineView {

    /**
     * Layout inflated by inflateView: the item_layout attribute if present, otherwise
     * getLayoutResID().
     */
    public int resource;
    public String name;
    public TextView nameView;
    public String content;
    public TextView contentView;
    public TextView numberView;
    public ImageView rightArrow;
    /**
     * Name text size in sp; 12 is used when the text_name_size attribute is absent, and init
     * applies it with COMPLEX_UNIT_SP.
     */
    public int nameSize = 12;
    /**
     * End margin for the arrow in pixels; 0 leaves the margin from the layout untouched.
     */
    public int rightMarginArrow = 0;
    public boolean lineVisible = false;
    /**
     * When false, hideContentDrawable removes every compound drawable from contentView.
     */
    public boolean contentDrawableVisible = true;
    public boolean rightArrowVisible = true;
    public Drawable itemBackground;
    public Drawable contentBackground;
    public Drawable rightArrowDrawable;
    /**
     * Applied to the arrow in init; setRightArrowColor later forces the alpha to 1.
     */
    public float rightArrowAlpha = 0.4f;
    /**
     * Holds the arrow's layout width from before init shrank a hidden arrow to 1px; it is null
     * when the arrow was never hidden or after showArrow(true) has restored the width.
     */
    private Integer hiddenArrowWidth;
    public TextView urlTextView;


    /**
     * Only Typeface.BOLD changes anything in init; any other style value keeps the typeface from
     * the layout.
     */
    public int contentStyle = Typeface.NORMAL;
    public int nameStyle = Typeface.NORMAL;
    public int nameColor;
    public int contentColor;
    public float nameWeight;
    public float contentWeight;

    /**
     * The layout is inflated with attachToRoot true, so inflate returns this view itself and the
     * lookups search its new children.
     */
    public View mView;


    /**
     * Passes null attributes, so every field takes the fallback given in initAttributes.
     */
    public SettingItemTextViewProgress(Context context) {
        super(context);
        initAttributes(context, null);
        init(context);
    }

    public SettingItemTextViewProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public SettingItemTextViewProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        init(context);
    }


    /**
     * Called from initAttributes while the object is being constructed, so an override runs before
     * a subclass's own field initializers.
     */
    public int getLayoutResID() {
        return R.layout.settings_item_text_progress;
    }

    /**
     * Each getter's second argument is the value used when the attribute is missing; with null
     * attrs, every field gets that fallback.
     */
    public final void initAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItemTextView);
        resource = a.getResourceId(R.styleable.SettingItemTextView_item_layout, getLayoutResID());
        name = a.getString(R.styleable.SettingItemTextView_text_name);
        content = a.getString(R.styleable.SettingItemTextView_text_content);

        lineVisible = a.getBoolean(R.styleable.SettingItemTextView_text_line_visibility, false);
        itemBackground = a.getDrawable(R.styleable.SettingItemTextView_item_background);
        rightArrowDrawable = a.getDrawable(R.styleable.SettingItemTextView_item_right_arrow);

        // getDimension already returns pixels, and the cast truncates them, for example 12.7px
        // becomes 12.
        rightMarginArrow = (int) a.getDimension(R.styleable.SettingItemTextView_right_margin_arrow, 0);

        contentBackground = a.getDrawable(R.styleable.SettingItemTextView_item_content_background);

        contentDrawableVisible = a.getBoolean(R.styleable.SettingItemTextView_content_drawable_visibility, true);

        nameWeight = a.getFloat(R.styleable.SettingItemTextView_text_name_weight, 2);
        contentWeight = a.getFloat(R.styleable.SettingItemTextView_text_content_weight, 1);

        // If no color attribute is set, the name falls back to the fixed black color and the
        // content to the fixed dark gray color.
        nameColor = a.getColor(R.styleable.SettingItemTextView_text_name_color, context.getResources().getColor(R.color.global_customize_fixed_color_black));
        contentColor = a.getColor(R.styleable.SettingItemTextView_text_content_color, context.getResources().getColor(R.color.global_customize_fixed_color_dark_gray));
        contentStyle = a.getInt(R.styleable.SettingItemTextView_text_content_style, Typeface.NORMAL);
        nameStyle = a.getInt(R.styleable.SettingItemTextView_text_name_style, Typeface.NORMAL);

        rightArrowVisible = a.getBoolean(R.styleable.SettingItemTextView_right_arrow_visibility, true);
        nameSize = a.getInt(R.styleable.SettingItemTextView_text_name_size, nameSize);

        rightArrowAlpha = a.getFloat(R.styleable.SettingItemTextView_item_right_alpha, rightArrowAlpha);

        // Recycling releases the TypedArray, so every read must come before this line.
        a.recycle();
    }

    /**
     * The null check keeps a repeated init from inflating a second copy of the layout.
     */
    public final void inflateView(Context context) {
        if (mView == null) {
            mView = LayoutInflater.from(context).inflate(resource, this, true);
        }
    }

    /**
     * Inflation must come first, because applyItemBackground and every lookup below use mView. The
     * later setters dereference these child views without null checks, so the layout needs all of
     * these ids except tv_url.
     */
    public final void init(Context context) {
        inflateView(context);
        applyItemBackground();

        nameView = mView.findViewById(R.id.tv_item_text_name);
        contentView = mView.findViewById(R.id.tv_item_text_content);
        numberView = mView.findViewById(R.id.tv_item_text_number);
        rightArrow = mView.findViewById(R.id.iv_right_arrow);

        // If the layout has no tv_url this stays null, and showUrlTextView checks for that.
        urlTextView = mView.findViewById(R.id.tv_url);

        // 配置 contentView
        if (this.contentBackground != null) {
            contentView.setBackground(this.contentBackground);
        }

        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, nameSize);

        // Passing a null typeface with BOLD keeps the default family and only makes it bold.
        if (nameStyle == Typeface.BOLD) {
            nameView.setTypeface(null, Typeface.BOLD);
        }
        if (contentStyle == Typeface.BOLD) {
            contentView.setTypeface(null, Typeface.BOLD);
        }

        // Set whether the arrow is visible or not, so a later showArrow(true) shows the arrow at
        // this alpha.
        rightArrow.setAlpha(rightArrowAlpha);

        // The arrow is made INVISIBLE instead of GONE, so it stays in the layout but takes only
        // 1px of width. Its old width, which may be a constant such as WRAP_CONTENT, is kept in
        // hiddenArrowWidth.
        if (!rightArrowVisible) {
            rightArrow.setVisibility(INVISIBLE);
            ViewGroup.LayoutParams layoutParams = rightArrow.getLayoutParams();
            hiddenArrowWidth = layoutParams.width;
            layoutParams.width = 1;
            rightArrow.setLayoutParams(layoutParams);
        } else if (rightArrowDrawable != null) {
            rightArrow.setImageDrawable(rightArrowDrawable);
        }

        // The margin is applied only when the parent params are RelativeLayout or LinearLayout
        // params; for any other parent type, rightMarginArrow has no effect.
        if (rightMarginArrow != 0) {
            ViewGroup.LayoutParams layoutParams = rightArrow.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams).setMarginEnd(rightMarginArrow);
                rightArrow.setLayoutParams(layoutParams);
            } else if (layoutParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParams).setMarginEnd(rightMarginArrow);
                rightArrow.setLayoutParams(layoutParams);
            }
        }

        // A missing text_name or text_content attribute leaves null here, which TextView shows as
        // empty text.
        setTextAndColor(nameView, name, nameColor);
        setTextAndColor(contentView, content, contentColor);
        // Runs after the content text is set, and only removes the drawables when
        // contentDrawableVisible is false.
        hideContentDrawable();

        // Assigns the inherited mLineView from the layout before showLine is called with the
        // lineVisible attribute.
        mLineView = mView.findViewById(R.id.rl_text_line);

        showLine(lineVisible);

        onInitFinished();
    }

    public final void onInitFinished() {
        // do nothing
    }


    /**
     * Puts the same Drawable on this view and on the text_bg child. It reads mView, so it only
     * works after inflateView.
     */
    public final void applyItemBackground() {
        if (itemBackground != null) {
            this.setBackground(itemBackground);
            mView.findViewById(R.id.text_bg).setBackground(itemBackground);
        }
    }


    public final void setTextAndColor(TextView textView, String text, int textColor) {
        textView.setText(text);
        textView.setTextColor(textColor);
    }


    /**
     * When contentDrawableVisible is true, the drawables defined in the layout stay in place.
     */
    public final void hideContentDrawable() {
        if (!contentDrawableVisible) {
            contentView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Changes only the text_bg child's background, not this view's own background, unlike
     * applyItemBackground.
     */
    @Override
    public void setBackgroundResource(int resId) {
        mView.findViewById(R.id.text_bg).setBackgroundResource(resId);
    }

    /**
     * 设置 Content 的背景资源。
     *
     * @param resId 资源 ID。
     */
    public void setContentBackground(@DrawableRes int resId) {
        contentView.setBackgroundResource(resId);
    }


    /**
     * 设置 Content 文本内容。
     *
     * @param text 文本内容。
     */
    public void setContent(String text) {
        // Also updates the content field, unlike setName, which leaves the name field as it was.
        this.content = text;
        contentView.setText(text);
    }


    /**
     * 设置 Content 文本内容。
     *
     * @param stringId 字符串资源Id。
     */
    public void setContent(@StringRes int stringId) {
        this.content = ResourcesUtil.getString(stringId);
        contentView.setText(content);
    }

    /**
     * 设置 ContentView 的字体颜色。
     *
     * @param textColor 字体颜色。
     */
    public void setContentTextColor(@ColorInt int textColor) {
        contentView.setTextColor(textColor);
    }


    /**
     * 设置 Name 字体颜色。
     *
     * @param textColor 字体颜色。
     */
    public void setNameColor(@ColorInt int textColor) {
        nameView.setTextColor(textColor);
    }

    /**
     * 设置 NumberView 的字体颜色。
     *
     * @param textColor 字体颜色。
     */
    public void setNumberColor(@ColorInt int textColor) {
        numberView.setTextColor(textColor);
    }

    /**
     * 设置箭头的图片。
     *
     * @param resId 资源Id。
     */
    public void setRightArrow(int resId) {
        rightArrow.setImageResource(resId);
    }

    /**
     * 获取 Name 内容。
     *
     * @return 返回 Name 内容。
     */
    public String getName() {
        // Reads from the view rather than the name field, so it returns what setName set.
        return nameView.getText().toString();
    }

    /**
     * 设置 Name 内容。
     *
     * @param text 内容。
     */
    public void setName(String text) {
        nameView.setText(text);
    }

    /**
     * 设置 Name 内容。
     *
     * @param stringId 字符串资源Id。
     */
    public void setName(@StringRes int stringId) {
        // This local variable hides the name field, so the field keeps the value from the
        // attributes.
        String name = ResourcesUtil.getString(stringId);
        nameView.setText(name);
    }

    /**
     * 设置 Number 内容。
     *
     * @param text TextView内容。
     */
    public void setNumber(String text) {
        numberView.setText(text);
        // An empty string hides the number view and other text shows it, for example "3" becomes
        // visible and "" becomes GONE.
        numberView.setVisibility(StringUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public TextView getNameView() {
        return nameView;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //get方法为了动态设置属性
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public TextView getContent() {
        return contentView;
    }


    public ImageView getRightArrow() {
        return rightArrow;
    }

    /**
     * 设置箭头的背景。
     *
     * @param resId 资源Id。
     */
    public void setRightArrowBackGround(int resId) {
        rightArrow.setBackgroundResource(resId);
    }

    /**
     * 设置箭头的颜色。
     *
     * @param color 颜色值。
     */
    public void setRightArrowColor(@ColorInt int color) {
        // With no drawable from the attributes, the default arrow is loaded once, then wrapped and
        // mutated so the tint does not change other users of the same resource. Later calls tint
        // the same cached drawable again. The alpha is set to 1, so rightArrowAlpha no longer
        // applies.
        if (rightArrowDrawable == null) {
            Drawable drawable = AppCompatResources.getDrawable(
                    TGApplicationBase.getApplicationContext(),
                    R.drawable.ic_brirolin_global_right_arrow_dark_gray
            );
            rightArrowDrawable = DrawableCompat.wrap(drawable).mutate();
        }
        DrawableCompat.setTint(rightArrowDrawable, color);
        rightArrow.setImageDrawable(rightArrowDrawable);
        rightArrow.setAlpha(1f);
    }

    /**
     * 设置箭头是否显示。
     *
     * @param visible true 为显示，反之则表示隐藏。
     */
    public void showArrow(boolean visible) {
        rightArrowVisible = visible;
        // Uses GONE and VISIBLE. Showing restores the width that init replaced with 1px.
        if (visible && hiddenArrowWidth != null) {
            ViewGroup.LayoutParams layoutParams = rightArrow.getLayoutParams();
            layoutParams.width = hiddenArrowWidth;
            rightArrow.setLayoutParams(layoutParams);
            // Clearing the saved width makes the restore happen only once, and a later
            // showArrow(false) uses GONE without saving a width again.
            hiddenArrowWidth = null;
        }
        rightArrow.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 设置 Content 的背景。
     *
     * @param gradientDrawable 背景。
     */
    public void setContentBackground(GradientDrawable gradientDrawable) {
        contentView.setBackground(gradientDrawable);
    }

    /**
     * 设置 ContentView 是否显示。
     *
     * @param visible true 为显示，反之则表示隐藏。
     */
    public void showContent(boolean visible) {
        contentView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * drawableId must refer to a GradientDrawable, otherwise the cast fails. The drawable is
     * mutated before setColors so the shared resource is not recolored. The colors run from
     * startColor to endColor, and a new copy made from the constant state goes to contentView.
     */
    public void setContentBackground(Context context, @DrawableRes int drawableId, int startColor, int endColor) {
        GradientDrawable gradientDrawable = (GradientDrawable) ContextCompat.getDrawable(context, drawableId).mutate();
        gradientDrawable.setColors(new int[]{startColor, endColor});
        GradientDrawable newGradientDrawable = (GradientDrawable) gradientDrawable.mutate().getConstantState().newDrawable();
        contentView.setBackground(newGradientDrawable);
    }

    /**
     * Works like the content version, but a single new gradient copy is set on both this view and
     * the text_bg child.
     */
    public void setItemBackground(Context context, @DrawableRes int drawableId, int startColor, int endColor) {
        GradientDrawable gradientDrawable = (GradientDrawable) ContextCompat.getDrawable(context, drawableId).mutate();
        gradientDrawable.setColors(new int[]{startColor, endColor});
        GradientDrawable newGradientDrawable = (GradientDrawable) gradientDrawable.mutate().getConstantState().newDrawable();
        this.setBackground(newGradientDrawable);
        mView.findViewById(R.id.text_bg).setBackground(newGradientDrawable);
    }

    public TextView getUrlTextView() {
        return urlTextView;
    }

    /**
     * When shown, the drawable sits at the end of the name at its intrinsic size; when hidden, all
     * four compound drawables are cleared. Nothing happens if nameView is null.
     */
    public void showNameDrawable(boolean visible) {
        if (nameView != null) {
            if (visible) {
                nameView.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ResourcesUtil.getDrawable(R.drawable.ic_brirolin_global_wiki),
                        null
                );
            } else {
                nameView.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    /**
     * 设置是否显示 URL TextView。
     *
     * @param visible true 为显示，反之则为隐藏。
     */
    public void showUrlTextView(boolean visible) {
        // Does nothing when the layout has no tv_url view.
        if (urlTextView != null) {
            urlTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

}
