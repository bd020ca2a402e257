/*
 * Extends the text settings row with a mark text, a left image from a drawable or a URL, and a
 * WebView that can replace the normal text row with HTML. Construction first runs the full base
 * setup, which inflates this class's layout through getLayoutResID. It then reads the extra
 * attributes and runs this class's initViews on the mView that is already inflated. Content
 * background and visibility changes also go to an rl_text_content wrapper when the layout has one.
 */
package com.zaldefen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.module.commonui.R;
import com.brirolin.base.toolkit.StringUtils;
import com.tg.appcommon.android.ImageUtils;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGLog;

public class SettingItemTextViewEx extends SettingItemTextView {
    public static final String TAG = "SettingItemTextViewEx";
    public String textMark;
    public boolean leftIconVisible;
    public int textMarkSize = 10;
    public int textMarkColor;
    public TextView markView;
    public WebView richTextView;
    public ImageView leftArrow;
    public Drawable leftArrowDrawable;
    public int leftArrowSize = 0;

    /**
     * Skips readExtraAttributes, so the mark text stays null and the mark size stays 10 when
     * initViews runs.
     */
    public SettingItemTextViewEx(Context context) {
        super(context);
        initViews();
    }

    public SettingItemTextViewEx(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemTextViewEx(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readExtraAttributes(context, attrs);
        initViews();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.settings_item_text_ex;
    }

    /**
     * Runs after the base constructor, when this class's field initializers have set textMarkSize
     * to 10, the fallback for a missing size attribute. The mark color falls back to the black
     * color resource. The left arrow size is cast to whole pixels and stays 0 when absent.
     */
    private void readExtraAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SettingItemTextViewEx);
        this.textMark = arr.getString(R.styleable.SettingItemTextViewEx_text_mark);
        this.leftIconVisible = arr.getBoolean(R.styleable.SettingItemTextViewEx_left_icon_visibility, false);
        this.textMarkColor = arr.getColor(R.styleable.SettingItemTextViewEx_ex_text_mark_color, context.getResources().getColor(R.color.global_customize_fixed_color_black));
        this.textMarkSize = arr.getInt(R.styleable.SettingItemTextViewEx_ex_text_mark_size, this.textMarkSize);
        this.leftArrowDrawable = arr.getDrawable(R.styleable.SettingItemTextViewEx_item_left_arrow);
        this.leftArrowSize = (int) arr.getDimension(R.styleable.SettingItemTextViewEx_left_arrow_size, 0f);
        arr.recycle();
    }

    /**
     * The mark view is used without a null check, so the layout must contain tv_item_text_mark.
     * leftArrowSize is not applied here; setLeftArrowSize does that when called.
     */
    public final void initViews() {
        this.markView = this.mView.findViewById(R.id.tv_item_text_mark);
        this.markView.setText(this.textMark);
        this.markView.setTextColor(this.textMarkColor);
        this.markView.setTextSize(this.textMarkSize);
        this.richTextView = this.mView.findViewById(R.id.rich_text_view);

        this.leftArrow = mView.findViewById(R.id.rl_text_bkg_left_arrow);
        if (this.leftArrow != null) {
            this.leftArrow.setVisibility(leftIconVisible ? View.VISIBLE : View.GONE);
            if (this.leftArrowDrawable != null) {
                this.leftArrow.setImageDrawable(this.leftArrowDrawable);
            }
        }
    }

    /**
     * Mutates the new drawable once more, and uses the content TextView when the layout has no
     * rl_text_content wrapper.
     */
    @Override
    public void setContentBackground(Context context, @DrawableRes int resId, int strColor, int endColor) {
        View rl_text_content = mView.findViewById(R.id.rl_text_content);


        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(context, resId).mutate();
        drawable.setColors(new int[]{strColor, endColor});
        GradientDrawable newDra = (GradientDrawable) drawable.mutate().getConstantState().newDrawable().mutate();


        if (rl_text_content != null) {
            rl_text_content.setBackground(newDra);
        } else {
            getContent().setBackground(newDra);
        }
    }

    @Override
    public void showContent(boolean show) {
        super.showContent(show);

        View rl_text_content = mView.findViewById(R.id.rl_text_content);
        if (rl_text_content != null) {
            rl_text_content.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setMark(String text) {
        if (this.markView != null) {
            this.markView.setText(text);
        }
    }

    public void setMark(@StringRes int resId) {
        setMark(ResourcesUtil.getString(resId));
    }

    public void setMarkColor(@ColorInt int color) {
        if (this.markView != null) {
            this.markView.setTextColor(color);
        }
    }

    /**
     * Empty or null input hides the WebView and returns. Text that starts with <p> or ends with
     * </p> is wrapped in a minimal page with its paragraphs turned into divs. The lookahead
     * matches only "<p" followed by whitespace or ">", so "<p class=a>Hi</p>" becomes "<div
     * class=a>Hi</div>" while "<pre>" is untouched. Text shaped like a div is wrapped unchanged;
     * anything else is loaded as given.
     */
    public void setRichText(String richText) {
        if (richTextView == null) {
            richTextView = mView.findViewById(R.id.rich_text_view);
        }
        TGLog.i(TAG, "richText1: " + richText);
        // The zero body margin removes the browser's default margin around the page content.
        String htmlStyle = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\" /><style>body { margin: 0px;}</style></head><body>";
        String htmlStyleEnd = "</body></html>";
        if (StringUtils.isEmpty(richText)) {
            if (this.richTextView != null) {
                this.richTextView.setVisibility(View.GONE);
            }
            return;
        }
        if (richText.startsWith("<p>") || richText.endsWith("</p>")) {
            richText = htmlStyle + richText.replaceAll("<p(?=[\\s>])", "<div").replace("</p>", "</div>") + htmlStyleEnd;
        } else if (richText.startsWith("<div") || richText.endsWith("</div>")) {
            richText =  htmlStyle + richText + htmlStyleEnd;
        }

        TGLog.i(TAG, "richText2: " + richText);

        if (this.richTextView != null && !StringUtils.isEmpty(richText)) {
            // A transparent background, no scrollbars and a software layer are applied. The normal
            // ll_item_text row is hidden, so the WebView takes its place.
            this.richTextView.setBackgroundColor(0);
            this.richTextView.setBackgroundResource(0);
            this.richTextView.setVerticalScrollBarEnabled(false);
            this.richTextView.setHorizontalScrollBarEnabled(false);
            this.richTextView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            this.richTextView.setVisibility(View.VISIBLE);
            View ll_item_text = mView.findViewById(R.id.ll_item_text);
            if (ll_item_text != null) {
                ll_item_text.setVisibility(View.GONE);
            }
            this.richTextView.loadDataWithBaseURL(null, richText, "text/html", "UTF-8", null);

        }
    }


    public void showMarkView(boolean isVisible) {
        if (markView != null)
            this.markView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses leftArrowSize as both width and height; with the default 0 the image collapses to zero
     * size. leftArrow must exist in the layout.
     */
    public void setLeftArrowSize() {
        ViewGroup.LayoutParams layoutParams = leftArrow.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = layoutParams.height = leftArrowSize;
            leftArrow.setLayoutParams(layoutParams);
        }
    }

    public void setLeftArrowUrl(String url) {
        setLeftArrowUrl(url, null);
    }

    /**
     * Delegates loading into the left image to ImageUtils. The listener may be null, which is what
     * the one-argument overload passes.
     */
    public void setLeftArrowUrl(String url, ImageUtils.ImageLoadListener listener) {
        ImageUtils.loadImage(getContext(), leftArrow, url, false, false, listener);
    }

    public ImageView getLeftBtn() {
        return this.leftArrow;
    }
}
