package com.tg.appcommon.business;

import android.content.Context;

import com.tg.appcommon.router.IBusinessModule;

/**
 * The sign-in side's entry points: protocol consent, agreement pages and the developer tools.
 */
public interface ILoginModule extends IBusinessModule {
    void agreeProtocol(Context context);

    void getAgreementForWebView(Context context, int agreementType);

    void startDevToolsActivity(Context context);

    void startWebViewActivity(Context context, String url, String title);
}
