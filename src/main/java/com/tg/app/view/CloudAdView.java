/*
 * Shows a dismissible text banner that reports a stored link to a listener when tapped. The layout
 * is inflated into this view, the close button hides it and calls onAdCloseBtnClick, and a content
 * tap calls onAdContentClick with url. Visibility depends on the shown text, so callers should set
 * the text before making the view visible.
 */
package com.tg.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tg.app.R;

public class CloudAdView extends LinearLayout {
    public OnAdClickListener adClickListener;
    public TextView contentView;
    public String url;

    public CloudAdView(Context context){
        super(context);
        initView(context);
    }


    public CloudAdView(Context context, @Nullable AttributeSet attrs){
        super(context,attrs);
        initView(context);
    }


    public CloudAdView(Context context, @Nullable AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        initView(context);
    }


    public final void initView(Context context){
        // Passing true attaches the layout to this view, so the returned view is this view itself
        // and the lookups search its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_cloud_ad_view,this,true);
        contentView = view.findViewById(R.id.cloud_ad_content);
        view.findViewById(R.id.cloud_ad_closed).setOnClickListener(v -> handleCloseClick(v));
        contentView.setOnClickListener(v -> handleContentClick(v));
    }

    private void handleContentClick(View v) {
        // A tap does nothing while url is unset or empty, even when a listener is registered.
        if (!TextUtils.isEmpty(url)){
            if (adClickListener != null){
                adClickListener.onAdContentClick(url);
            }
        }
    }

    private void handleCloseClick(View v) {
        // The view hides itself before notifying, so the listener already sees it gone.
        setVisibility(View.GONE);
        if (adClickListener != null){
            adClickListener.onAdCloseBtnClick();
        }
    }


    public void setAdClickListener(OnAdClickListener adClickListener) {
        this.adClickListener = adClickListener;
    }

    public void setContentText(String content){
        contentView.setText(content);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setVisibility(int visibility) {
        // Any request becomes GONE while the text is empty; for example, setVisibility(VISIBLE)
        // before setContentText leaves the banner hidden.
        super.setVisibility(TextUtils.isEmpty(contentView.getText().toString()) ? View.GONE : visibility);
    }

    public  interface OnAdClickListener{
        void onAdCloseBtnClick();
        void onAdContentClick(String url);
    }
}
