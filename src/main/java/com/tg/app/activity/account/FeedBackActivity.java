/*
 * Shows the feedback web page. onCreate inflates the binding and removes the title and action bar.
 * initView wires the toolbar's back button and title and enables JavaScript in the WebView. The
 * page is then loaded from a URL built from the static host, the feedback route and the stored
 * user id.
 */
package com.tg.app.activity.account;

import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.base.BaseActivity;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.core.backend.service.api.CoreApiUrl;
import com.brirolin.core.backend.service.ep.EnvironmentProxy;
import com.tg.app.R;
import com.tg.app.databinding.ActivityFeedBackBinding;

/**
 * Feedback form of the help screens. The form is the cloud's feedback web page (the page the
 * device list's feedback entry opens), which submits the user's text itself.
 */
public class FeedBackActivity extends BaseActivity {
    /**
     * A fragment route appended to the static base address.
     */
    public static final String FEEDBACK_PAGE = "#/pages/help/feedback";

    public ActivityFeedBackBinding binding;

    @Override
    public void initView() {
        binding.toolbar.findViewById(R.id.back_toolbar).setOnClickListener(v -> finish());
        TextView title = binding.toolbar.findViewById(R.id.device_name);
        title.setText(R.string.help_feedback);
        binding.webFeedback.getSettings().setJavaScriptEnabled(true);
        // A default WebViewClient keeps link navigation inside this WebView.
        binding.webFeedback.setWebViewClient(new WebViewClient());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = ActivityFeedBackBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        hideActionBar();
        // Runs after binding is assigned, because initView reads its views.
        initView();
        binding.webFeedback.loadUrl(getFeedbackUrl());
    }

    public final String getFeedbackUrl() {
        EnvironmentProxy.initStatic();
        int userID = PreferenceUtil.getInt(this, "pre_user_id");
        // Everything after '#' parses as the fragment, so the query is placed before it: for user
        // 42 the result is the TG_STATIC base followed by ?user_id=42#/pages/help/feedback.
        return Uri.parse(CoreApiUrl.TG_STATIC + FEEDBACK_PAGE).buildUpon()
                .appendQueryParameter("user_id", String.valueOf(userID)).toString();
    }
}
