/*
 * Shows the user-has-logged-out dialog when login status becomes 2. In a third-party app, it only
 * sends a notifyMessage. Otherwise the work moves to the UI thread, where all cameras are removed.
 * It then shows a non-cancelable dialog on the no-finish activity, or records a pending dialog in
 * mustDialog when the app is in the background or no activity is available. The dialog's button
 * resets the stored login preferences and starts the login screen. All state lives on the single
 * holder-created instance.
 */
package com.tg.appcommon.helper;

import android.app.Activity;
import android.view.View;

import com.welveto.custom.app.AppLoginStatusChangeListener;
import com.module.appcommon.R;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.TGThreadPool;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.business.IAppModule;
import com.tg.appcommon.router.TGBusiness;

public class LogoutDialogHelper  implements AppLoginStatusChangeListener {

    public static final String TAG = LogoutDialogHelper.class.getSimpleName();
    /**
     * The dialog currently owned by this helper, or null. isDialogShow depends on it.
     */
    public TGAlertDialog mDialog = null;
    /**
     * True when a dialog was due but could not be shown, either because the app was in the
     * background or no activity was available.
     */
    public boolean mustDialog = false;
    /**
     * Set to the message only in the background case; cleared when a foreground dialog is built.
     */
    public String dialogParam;

    /**
     * Holder idiom: INSTANCE is created when the holder class is first used, which is lazy and
     * thread-safe through class initialization.
     */
    public static class SingletonHolder {
        public static final LogoutDialogHelper INSTANCE = new LogoutDialogHelper();

        public static LogoutDialogHelper instance() {
            return INSTANCE;
        }
    }

    public static LogoutDialogHelper getInstance() {
        return LogoutDialogHelper.SingletonHolder.instance();
    }

    public String getDiaLogParam() {
        return dialogParam;
    }

    public boolean isDialogShow(){

        return mDialog!=null&& mDialog.isShowing();
    }

    public boolean isMustDialog(){return mustDialog;}

    /**
     * Sets both auto-login flags to false and the token to empty before starting login. It then
     * drops the dialog reference so isDialogShow reports false.
     */
    private void logoutAndRestartLogin(IAppModule routerAppModule,View v) {
        PreferenceUtil.setBoolean(TGApplicationBase.getApplication().getBaseContext(), "pre_auto_login", false);
        PreferenceUtil.setBoolean(TGApplicationBase.getApplication().getBaseContext(), "pre_auto_login_type", false);
        PreferenceUtil.setString(TGApplicationBase.getApplication().getBaseContext(), "pre_token", "");
        routerAppModule.startLoginActivity(TGApplicationBase.getApplication().getBaseContext());
        mDialog = null;
    }

    public void showLogoutDialog(String msg) {
        TGLog.trace("showLogoutDialog");
        // Third-party apps get no dialog: the pending flag is cleared and notifyMessage is sent
        // with code 0.
        if (TGBusiness.getAppModule().isThirdPartyApp()) {
            mustDialog = false;
            TGBusiness.getAppModule().notifyMessage(0, "account logout!!!");
        } else {
            // Android dialogs must be built on the main thread, so the work is posted there.
            TGThreadPool.executeOnUiThread(() -> showLogoutDialogOnUiThread(msg));
        }
    }
    /**
     * Runs on the singleton, so the posted lambda always acts on the shared state.
     */
    public static void showLogoutDialogOnUiThread(String msg) {
        LogoutDialogHelper.getInstance().showLogoutDialogImpl(msg);
    }

    public void showLogoutDialogImpl(String msg){
        TGLog.d(TAG, "showLogoutDialog run" + " isBackGround = " + TGApplicationBase.isBackGround());
        IAppModule routerAppModule = TGBusiness.getAppModule();
        // Cameras are removed before the background check, so this happens in both branches.
        routerAppModule.removeAllCamera();
        /*清除所有camera并停止与设备的连接接*/
        if (!TGApplicationBase.isBackGround()) {
            mustDialog = false;
            dialogParam = null;
            // Any earlier dialog is cancelled first, so at most one is shown.
            if (mDialog != null) {
                mDialog.cancel();
                mDialog = null;
            }

            int res = R.string.brirolin_confirm;
            String title = ResourcesUtil.getString(R.string.user_has_logged_out);

            Activity noFinishActivity = TGApplicationBase.getInstance().getNoFinishActivity();
            // With no activity to attach to, the dialog stays pending, and dialogParam remains
            // null.
            if (noFinishActivity == null){
                mustDialog = true;
                mDialog = null;
                return;
            }
            mDialog = new TGAlertDialog(noFinishActivity).builder();
            mDialog.setTitle(title);
            mDialog.setNegativeButton(res, (v )-> this.logoutAndRestartLogin(routerAppModule,v));
            // Non-cancelable, so back presses and outside touches cannot dismiss it; only the
            // button leads on.
            mDialog.setCancelable(false)
                    .show();
        } else {
            mustDialog = true;
            dialogParam = msg;
        }

    }

    @Override
    public void onLoginStatusChange(int status) {
        TGLog.i("LoginStatusChange", "loginStatusLogoutDialog = " + status+",LogoutDialogHelper.getInstance().isDialogShow() ="+LogoutDialogHelper.getInstance().isDialogShow());
        // Only status 2 triggers the dialog, and it is skipped while one is already showing, so
        // repeated status events do not rebuild it.
        if (status == 2) {
            if (!LogoutDialogHelper.getInstance().isDialogShow()){
                LogoutDialogHelper.getInstance().showLogoutDialog(null);
            }
        }
    }
}
