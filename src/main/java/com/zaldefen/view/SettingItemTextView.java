/*
 * Builds a settings row with a name, a content text, an optional number badge, a right arrow and a
 * URL text, while the divider line is handled by the parent class. Each constructor reads styled
 * attributes into public fields, then initViews inflates the chosen layout into this view, looks
 * up the children and applies those fields. The lookups and setters that follow depend on that
 * order. Later setters change the child views directly; only setContent, showArrow and
 * setRightArrowColor also write back to fields.
 */
package com.zaldefen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

public class SettingItemTextView extends SettingItemLineView {

    public String name;
    public int nameSize = 12;

    public int nameColor;
    public String content;
    public int contentColor;

    public TextView nameView;

    public TextView contentView;

    public TextView numberView;
    public ImageView rightArrow;

    public int rightMargin = 0;

    public boolean lineVisible = false;
    public boolean rightArrowVisible = true;
    public boolean contentDrawableVisible = true;
    public Drawable contentBackground;

    public float nameWeight;
    public float contentWeight;
    public int resource;
    public Drawable rightArrowDrawable;
    public Drawable itemBackground;
    /**
     * Set by inflateView. Because inflation attaches to this view, it ends up referring to this
     * row itself, so mView.findViewById searches the whole row.
     */
    public View mView;
    /**
     * Alpha of the right arrow at init: 0.4 unless the attribute overrides it, and
     * setRightArrowColor raises it to 1.
     */
    public float rightAlpha = 0.4f;

    public int  contentStyle = 0; //0 ，正常显示 1，粗体。
    public int  nameStyle = 0;  //0 ，正常显示 1，粗体。

    /**
     * Passes null attributes, so every default given to the TypedArray getters in readAttributes
     * applies.
     */
    public SettingItemTextView(Context context) {
        super(context);
        readAttributes(context, null);
        initViews(context);
    }

    public SettingItemTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initViews(context);
    }

    public int getLayoutResID() {
        return R.layout.settings_item_text;
    }

    /**
     * The default layout comes from getLayoutResID through virtual dispatch, so a subclass
     * override is used even though this runs inside the base constructor. nameSize keeps its field
     * value 12 when the attribute is absent. The right margin dimension is cast to whole pixels,
     * dropping any fraction. Name and content colors fall back to the black and dark gray color
     * resources.
     */
    public final void readAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SettingItemTextView);
        this.resource = arr.getResourceId(R.styleable.SettingItemTextView_item_layout, getLayoutResID());
        this.name = arr.getString(R.styleable.SettingItemTextView_text_name);
        this.content = arr.getString(R.styleable.SettingItemTextView_text_content);
        this.lineVisible = arr.getBoolean(R.styleable.SettingItemTextView_text_line_visibility, false);
        this.itemBackground = arr.getDrawable(R.styleable.SettingItemTextView_item_background);
        this.rightArrowDrawable = arr.getDrawable(R.styleable.SettingItemTextView_item_right_arrow);
        this.rightMargin = (int) arr.getDimension(R.styleable.SettingItemTextView_right_margin_arrow, 0f);
        this.contentBackground = arr.getDrawable(R.styleable.SettingItemTextView_item_content_background);
        this.contentDrawableVisible = arr.getBoolean(R.styleable.SettingItemTextView_content_drawable_visibility, true);
        this.nameWeight = arr.getFloat(R.styleable.SettingItemTextView_text_name_weight, 2.0f);
        this.contentWeight = arr.getFloat(R.styleable.SettingItemTextView_text_content_weight, 1.0f);
        this.nameColor = arr.getColor(R.styleable.SettingItemTextView_text_name_color, context.getResources().getColor(R.color.global_customize_fixed_color_black));
        this.contentColor = arr.getColor(R.styleable.SettingItemTextView_text_content_color, context.getResources().getColor(R.color.global_customize_fixed_color_dark_gray));
        this.contentStyle = arr.getInt(R.styleable.SettingItemTextView_text_content_style, 0);
        this.nameStyle = arr.getInt(R.styleable.SettingItemTextView_text_name_style, 0);
        this.rightArrowVisible = arr.getBoolean(R.styleable.SettingItemTextView_right_arrow_visibility, true);
        this.nameSize = arr.getInt(R.styleable.SettingItemTextView_text_name_size, this.nameSize);
        this.rightAlpha = arr.getFloat(R.styleable.SettingItemTextView_item_right_alpha, rightAlpha);
        arr.recycle();
    }

    /**
     * Inflates only once; a later call leaves the existing hierarchy in place.
     */
    public final void inflateView(Context context) {
        if (mView == null) {
            mView = LayoutInflater.from(context).inflate(this.resource, this, true);
        }
    }

    public final void initViews(Context context) {
        inflateView(context);

        // The same drawable is set on both this row and its text_bg child, so text_bg must exist
        // whenever the background attribute is given.
        if (this.itemBackground != null) {
            this.setBackground(this.itemBackground);
            View textBg = mView.findViewById(R.id.text_bg);
            textBg.setBackground(this.itemBackground);
        }

        nameView = mView.findViewById(R.id.tv_item_text_name);
        contentView = mView.findViewById(R.id.tv_item_text_content);
        numberView = mView.findViewById(R.id.tv_item_text_number);
        rightArrow = mView.findViewById(R.id.iv_right_arrow);
        this.urlTextView = mView.findViewById(R.id.tv_url);
        if (this.contentBackground != null) {
            contentView.setBackground(this.contentBackground);
        }

        // nameSize is taken as sp, e.g. 12 gives 12sp at any display density.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, nameSize);

        // Caps the name at half the display width in pixels, e.g. 540px on a display 1080px wide.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int screenWidth = metrics.widthPixels;

        nameView.setMaxWidth(screenWidth / 2);

        // Any style value other than 1 leaves the layout's typeface unchanged.
        if (this.nameStyle == 1){
            nameView.setTypeface(null, Typeface.BOLD);
        }

        if (this.contentStyle == 1){
            contentView.setTypeface(null, Typeface.BOLD);
        }

        rightArrow.setAlpha(this.rightAlpha);

        // INVISIBLE keeps the arrow in the layout, and shrinking its width to 1 pixel leaves
        // almost no gap where it was; a custom arrow drawable applies only while the arrow is
        // visible.
        if (!this.rightArrowVisible) {
            rightArrow.setVisibility(INVISIBLE);

            ViewGroup.LayoutParams lp = rightArrow.getLayoutParams();
            lp.width = 1;
            rightArrow.setLayoutParams(lp);
        } else if (this.rightArrowDrawable != null) {
            rightArrow.setImageDrawable(this.rightArrowDrawable);
        }

        // The margin is applied only when the arrow's layout params are RelativeLayout or
        // LinearLayout params; any other params type gets no margin.
        if (this.rightMargin != 0) {
            ViewGroup.LayoutParams lp = rightArrow.getLayoutParams();
            if (lp instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) lp).setMarginEnd(this.rightMargin);
                rightArrow.setLayoutParams(lp);
            } else if (lp instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) lp).setMarginEnd(this.rightMargin);
                rightArrow.setLayoutParams(lp);
            }
        }

        setTextAndColor(nameView, this.name, this.nameColor);
        setTextAndColor(contentView, this.content, this.contentColor);

        // Runs after the content text is set, and clears all four compound drawables only when the
        // attribute turned them off.
        hideContentDrawables();

        // The line view must be found before showLine uses it.
        mLineView = mView.findViewById(R.id.rl_text_line);
        showLine(lineVisible);

        afterInit();
    }

    /**
     * Empty and final, so it does nothing at the end of initViews.
     */
    public final void afterInit() {
    }

    public final void setTextAndColor(TextView textView, String text, int color) {
        textView.setText(text);
        textView.setTextColor(color);
    }

    public final void hideContentDrawables() {
        if (!this.contentDrawableVisible) {
            contentView.setCompoundDrawables(null, null, null, null);
        }
    }

    public void showContent(boolean show) {
        contentView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setName(@StringRes int name) {
        nameView.setText(ResourcesUtil.getString(name));
    }

    /**
     * An empty or null string hides the number badge; any other text shows it.
     */
    public void setNumber(String numberStr) {
        numberView.setText(numberStr);
        numberView.setVisibility(StringUtils.isEmpty(numberStr) ? View.GONE : View.VISIBLE);
    }

    public String getName() {
        return nameView.getText().toString();
    }

    public void setContent(@StringRes int content) {
        this.content = ResourcesUtil.getString(content);
        contentView.setText(this.content);
    }

    public void setContent(String content) {
        this.content = content;
        contentView.setText(content);
    }

    public void setRightArrow(int id) {
        rightArrow.setImageResource(id);
    }

    /**
     * Loads the dark gray arrow if no drawable is set, then wraps and mutates it so the tint
     * changes only this instance and not others built from the same resource. Full opacity
     * replaces rightAlpha, so the color shows undimmed.
     */
    public void setRightArrowColor(int color) {
        if (this.rightArrowDrawable == null) {
            this.rightArrowDrawable = AppCompatResources.getDrawable(TGApplicationBase.getApplicationContext(), R.drawable.ic_brirolin_global_right_arrow_dark_gray);
        }
        this.rightArrowDrawable = DrawableCompat.wrap(this.rightArrowDrawable).mutate();

        DrawableCompat.setTint(this.rightArrowDrawable, color);

        rightArrow.setImageDrawable(this.rightArrowDrawable);
        rightArrow.setAlpha(1.0f);
    }

    /**
     * resId must resolve to a GradientDrawable or the cast throws. The two colors become the
     * gradient's start and end, and one new drawable made from its constant state is set on both
     * the row and text_bg.
     */
    public void setItemBackground(Context context, @DrawableRes int resId, int strColor, int endColor) {
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(context, resId).mutate();
        drawable.setColors(new int[]{strColor, endColor});

        GradientDrawable newDra = (GradientDrawable) drawable.mutate().getConstantState().newDrawable();

        this.setBackground(newDra);
        View textBg = mView.findViewById(R.id.text_bg);
        textBg.setBackground(newDra);
    }

    @Override
    public void setBackgroundResource(int resId) {
        View textBg = mView.findViewById(R.id.text_bg);
        textBg.setBackgroundResource(resId);
    }

    public void setNameColor(@ColorInt int color) {
        nameView.setTextColor(color);
    }

    public void setNumberColor(@ColorInt int color) {
        numberView.setTextColor(color);
    }

    public void setContentTextColor(@ColorInt int color) {
        contentView.setTextColor(color);
    }

    /**
     * Hides with GONE, unlike the INVISIBLE-plus-1-pixel approach used at init, so the arrow's
     * space is removed entirely.
     */
    public void showArrow(boolean show) {
        this.rightArrowVisible = show;
        rightArrow.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setContentBackground(GradientDrawable gradientDrawable) {
        contentView.setBackground(gradientDrawable);
    }

    public void setContentBackground(@DrawableRes int resId) {
        contentView.setBackgroundResource(resId);
    }

    /**
     * Same gradient steps as setItemBackground, but the result goes only on the content view.
     */
    public void setContentBackground(Context context, @DrawableRes int resId, int strColor, int endColor) {
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(context, resId).mutate();
        drawable.setColors(new int[]{strColor, endColor});

        GradientDrawable newDra = (GradientDrawable) drawable.mutate().getConstantState().newDrawable();
        contentView.setBackground(newDra);
    }

    public void setRightArrowBackGround(int resId) {
        rightArrow.setBackgroundResource(resId);
    }

    public TextView getNameView() {
        return nameView;
    }

    public TextView getContent() {
        return this.contentView;
    }

    public ImageView getRightArrow() {
        return this.rightArrow;
    }

    /**
     * Shows the wiki drawable at its intrinsic size on the name's right side; hiding clears all
     * four compound drawables, not just that one.
     */
    public void showNameDrawable(boolean show) {
        if(nameView != null){
            if (show) {
                nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourcesUtil.getDrawable(R.drawable.ic_brirolin_global_wiki), null);
            } else {
                nameView.setCompoundDrawables(null, null, null, null);
            }

        }
    }

    /**
     * Found in initViews; stays null if the layout has no tv_url, which the two methods below
     * allow for.
     */
    public TextView urlTextView;

    public void showUrlTextView(boolean isShow) {
        if (urlTextView != null) {
            urlTextView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public TextView getUrlTextView() {
        return urlTextView;
    }
}
