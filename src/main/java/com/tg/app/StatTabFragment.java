/*
 * Shows a web page whose URL arrives in the fragment arguments. WebViewHelper sets up the WebView
 * and removes it again in onDestroy, and a back control finishes the host activity.
 */
package com.tg.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.base.BaseFragment;
import com.tg.app.R;

public class StatTabFragment extends BaseFragment {
    public String url;
    public final WebViewHelper webViewHelper = new WebViewHelper();

    /**
     * The key must match the one onCreate reads.
     */
    public static Bundle newBundle(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("key_weburl", url);
        return bundle;
    }

    public static StatTabFragment newInstance(String url) {
        StatTabFragment fragment = new StatTabFragment();
        fragment.setArguments(newBundle(url));
        return fragment;
    }

    /**
     * url is already set here because onCreate runs before onCreateView.
     */
    public void initView(View view) {
        WebView webView = view.findViewById(R.id.webview);
        view.findViewById(R.id.back_toolbar).setOnClickListener(this::onBackClick);

        webViewHelper.setContext(mActivity);
        webViewHelper.setWebView(webView);
        webViewHelper.setWebUrl(url);
        webViewHelper.initWeb(true, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Without arguments, url stays null and that null reaches the helper.
            url = getArguments().getString("key_weburl");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container.
        View v = inflater.inflate(R.layout.lamp_web, container, false);

        initView(v);
        return v;
    }

    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void onDestroy() {
        // The helper's view is removed before the base class tears the fragment down.
        removeView();
        super.onDestroy();
    }

    private void onBackClick(View view) {
        // Finishes the whole host activity, not just this page.
        getActivity().finish();
    }

    public void removeView() {
        webViewHelper.removeView();
    }
}
