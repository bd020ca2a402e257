/*
 * Implements ILoginModule with stubs. agreeProtocol, getAgreementForWebView and
 * startDevToolsActivity only write a TGLog debug line, and startWebViewActivity does nothing.
 * empty() returns one shared static instance.
 */
package com.tg.appcommon.router;

import android.content.Context;

import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.business.ILoginModule;

public class LoginModuleEmptyImpl implements ILoginModule {

    public static LoginModuleEmptyImpl sEmpty= new LoginModuleEmptyImpl();

    public static LoginModuleEmptyImpl empty()
    {
        return sEmpty;
    }

    @Override
    public void agreeProtocol(Context context) {
        // Concatenation uses the context's toString, so a null context logs "null" instead of
        // throwing.
        TGLog.d("agreeProtocol :" + context);
    }

    @Override
    public void getAgreementForWebView(Context context, int AgreementType) {
        TGLog.d("getAgreementForWebView");
    }

    @Override
    public void startDevToolsActivity(Context context) {
        TGLog.d("startDevToolsActivity"+context);
    }

    @Override
    public void startWebViewActivity(Context context, String version, String url) {

    }
}
