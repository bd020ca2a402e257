/*
 * Requests lock-bell data from the server over TGHttp and reports results through
 * LoginHelper.LoginListener. lockBellSetPwd and lockBellToken each send a uuid-keyed request on
 * the io scheduler and deliver the outcome on the main thread. getLockBellPassword chains on
 * lockBellToken: it takes the returned token and owner id, combines them with the caller's
 * password into a signature via calcSignature, and hands the same bean back with its token
 * replaced by that signature.
 */
package com.tg.loginex.helper;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.tg.appcommon.android.EcKey;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.EmptyBean;
import com.tg.data.http.entity.LockBellTokenBean;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class LockBellUserHelper {
    public static final String TAG = "LockBellUserHelper";

    /**
     * Sends uuid and password as parameters. Server failures reach the listener as onError with
     * the server code. Failures that carry only a message arrive through onOtherError and are
     * passed on with -999.
     */
    public static void lockBellSetPwd(String uuid, String password, final @NonNull LoginHelper.LoginListener<EmptyBean> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("password", password);
        TGHttp.getInstance().lockBellSetPwd(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<EmptyBean>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        listener.onFinish();
                    }

                    @Override
                    public void onSuccess(EmptyBean bean) {
                        TGLog.d(TAG, "LoginBean = " + bean);
                        listener.onSuccess(bean);
                    }

                    @Override
                    public void onOtherError(String error) {
                        listener.onError(-999, error);
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorInfo) {
                        listener.onError(errorCode, errorInfo);
                    }

                });
    }

    /**
     * Fetches the token bean for a uuid. The error mapping is the same as in lockBellSetPwd, so
     * callers see either the server code or -999.
     */
    public static void lockBellToken(String uuid, final @NonNull LoginHelper.LoginListener<LockBellTokenBean> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        TGHttp.getInstance().lockBellToken(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<LockBellTokenBean>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        listener.onFinish();
                    }

                    @Override
                    public void onSuccess(LockBellTokenBean bean) {
                        TGLog.d(TAG, "LoginBean = " + bean);
                        listener.onSuccess(bean);
                    }

                    @Override
                    public void onOtherError(String error) {
                        listener.onError(-999, error);
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorInfo) {
                        listener.onError(errorCode, errorInfo);
                    }

                });
    }

    /**
     * Returns the signature from EcKey.calcUnlockReq, or null when that call throws. The exception
     * is only logged, so callers must test the result for null or empty. The arguments are
     * reordered for the call: password and ownerId go first, then productId and timestamp.
     */
    public static String calcSignature(String productId, String password, String timestamp, String ownerId){
        String signature = null;
        try {
            signature = EcKey.calcUnlockReq(password, ownerId, productId, timestamp);
            // Only whether a signature exists is logged, masked as ***, not its value.
            TGLog.d(TAG, "signature: " + (signature == null ? null : "***"));

        } catch (Exception e) {
            e.printStackTrace();
            TGLog.d(TAG, "Exception: " + e.getMessage());
        }
        return signature;
    }

    /**
     * The callback gets onSuccess only with a bean whose token field now holds the signature
     * rather than the server token. An empty token or an empty signature yields onError(-999,
     * null) instead.
     */
    public static void getLockBellPassword(String uuid, String password, final @NonNull LoginHelper.LoginListener<LockBellTokenBean> callback) {
        lockBellToken(uuid, new LoginHelper.LoginListener<LockBellTokenBean>() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.O)
            public void onSuccess(LockBellTokenBean bean) {
                TGLog.d(TAG, "content = " + bean);
                // A missing bean or an empty token stops here, because no signature can be built
                // without the token.
                if (bean == null || StringUtils.isEmpty(bean.token)) {
                    callback.onError(-999, null);
                    return;
                }

                TGLog.d(TAG, "token length = " + bean.token.length());
                // The uuid fills the productId slot and the server token fills the timestamp slot.
                // owner_user_id is passed through String.valueOf before the call.
                String signature = calcSignature(uuid, password, bean.token, String.valueOf(bean.owner_user_id));
                if (StringUtils.isEmpty(signature)) {
                    callback.onError(-999, null);
                    return;
                }
                // The received bean is reused as the result, so its token is overwritten in place.
                bean.token = signature;

                callback.onSuccess(bean);
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.O)
            public void onError(int errorCode, String errorInfo) {
                TGLog.d("errorCode = " + errorCode + ", errorInfo = " + errorInfo);
                callback.onError(errorCode, errorInfo);
            }

            @Override
            public void onFinish() {
                // onFinish from the token request is forwarded unchanged to the outer callback.
                callback.onFinish();
            }
        });
    }
}
