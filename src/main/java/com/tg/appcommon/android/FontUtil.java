/*
 * Sets an EditText hint at an absolute text size and loads bundled typefaces from the app's
 * assets. The hint overloads all end in the String version, which wraps the text in a
 * SpannableString. That string carries an AbsoluteSizeSpan across its whole length, with the dip
 * flag set, so fontSize is in density-independent pixels. Each typeface getter calls
 * Typeface.createFromAsset on the application context.
 */
package com.tg.appcommon.android;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;

public class FontUtil {

    /**
     * hintText is a string resource ID here; ResourcesUtil turns it into text before the String
     * version runs.
     */
    public static void SetEditTextHintFontSize(EditText editText,int fontSize,int hintText){
        SetEditTextHintFontSize(editText,fontSize,ResourcesUtil.getString(hintText));
    }

    /*设置 EditText 的HintFontSize*/
    public static void SetEditTextHintFontSize(EditText editText,int fontSize,String hintText){
        // 新建一个可以添加属性的文本对象
        SpannableString ss = new SpannableString(hintText);
        // 新建一个属性对象,设置文字的大小
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(fontSize,
                true);
        // 附加属性到文本
        ss.setSpan(ass, 0, ss.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(ss)); // 设置hint
    }

    /**
     * Reapplies the current hint at the new size, so a hint must already be set. If getHint()
     * returns null, the toString call throws NullPointerException.
     */
    public static void SetEditTextHintFontSize(EditText editText,int fontSize){
        SetEditTextHintFontSize(editText,fontSize,editText.getHint().toString());
    }


    /**
     * The asset file is loaded again on every call, and nothing is cached. If the asset is
     * missing, createFromAsset throws.
     */
    public static Typeface getDisplayNormal(){
        Typeface face = Typeface.createFromAsset(TGApplicationBase.getApplicationContext().getAssets(),"fonts/SF-Pro-Display-Regular.otf");
        return  face;
    }

    public static Typeface getDisplayBold(){
        Typeface face = Typeface.createFromAsset(TGApplicationBase.getApplicationContext().getAssets(),"fonts/SF-Pro-Display-Bold.otf");
        return  face;
    }

    public static Typeface getDisplayLight(){
        Typeface face = Typeface.createFromAsset(TGApplicationBase.getApplicationContext().getAssets(),"fonts/SF-Pro-Display-Light.otf");
        return  face;
    }

    public static Typeface getBlackItaltc(){
        Typeface face = Typeface.createFromAsset(TGApplicationBase.getApplicationContext().getAssets(),"fonts/DIN-BLACKITALIC.ttf");
        return  face;
    }

    public static Typeface getMedium(){
        Typeface face = Typeface.createFromAsset(TGApplicationBase.getApplicationContext().getAssets(),"fonts/DIN-MEDIUM.ttf");
        return  face;
    }

}
