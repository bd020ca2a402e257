// Stand-in for the TopOn (AnyThink) mediation SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.anythink.nativead.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ATNativeImageView extends ImageView {
    private String imageUrl;

    public ATNativeImageView(Context context) { super(context); }

    public ATNativeImageView(Context context, AttributeSet attrs) { super(context, attrs); }

    /** Records the image address; the stand-in fetches nothing. */
    public void setImage(String url) { imageUrl = url; }
}
