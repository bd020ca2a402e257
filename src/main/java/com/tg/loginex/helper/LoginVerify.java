/*
 * Sends the account verification requests: checking a verification code, requesting one, verifying
 * and changing the password, and setting a password after registration or a forgotten password.
 * Each method builds a parameter map, posts it through TGHttp on the io scheduler, and relays the
 * outcome on the main thread to a LoginHelper.LoginListener. Several requests share buildParamMap,
 * which puts its second argument under the given key and its third under captcha. changePwd is the
 * only method that changes local state, storing the new password through LoginHelper.setPassword.
 */
package com.tg.loginex.helper;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.brirolin.core.backend.service.http.ClientObserver;
import com.tg.appcommon.android.AccountValidatorUtil;
import com.tg.data.http.entity.EmptyBean;
import com.tg.data.http.entity.SetPasswordBean;
import com.tg.data.http.entity.VerifyCodeBean;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class LoginVerify {
    public static final String TAG = "LoginVerify";

    /**
     * 验证
     *
     * @param username 手机号或者邮箱
     * @param password 作为验证码(captcha)提交
     * @param verifyNo 作为场景(scene)提交
     */
     public static void verify(String username, String password, String verifyNo, final @NonNull LoginHelper.LoginListener<String> callback) {
        // buildParamMap puts verifyNo under scene and password under captcha. This request always
        // sends area_code 86.
        HashMap<String, String> param = buildParamMap(username, verifyNo, password, "scene");
        param.put("area_code", "86");
        TGHttp.getInstance().compareVerifyCode(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<String>() {

                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorInfo) {
                        callback.onError(errorCode, errorInfo);
                    }
                });

    }

    /**
     * 修改密码
     *
     * @param oldPwd
     * @param newPwd
     */
    public static void changePwd(String oldPwd, final String newPwd, final @NonNull LoginHelper.LoginListener<EmptyBean> callback) {
        // Sends the old and new passwords under the keys old and new.
        HashMap<String, String> param = new HashMap<>();
        param.put("old", oldPwd);
        param.put("new", newPwd);

        TGHttp.getInstance().userChangePwd(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<EmptyBean>() {
                    @Override
                    public void onSuccess(EmptyBean bean) {
                        // The new password is saved locally only after the server accepts the
                        // change, and before the callback runs, so preferences already hold it
                        // when onSuccess is called.
                        LoginHelper.setPassword(newPwd);
                        callback.onSuccess(bean);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callback.onFinish();
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorInfo) {
                        callback.onError(errorCode, errorInfo);
                    }

                });
    }

    /**
     * Checks the current password on the server; nothing is stored locally.
     */
    public static void verifyPwd(String pwd, final @NonNull LoginHelper.LoginListener<EmptyBean> callback) {
        HashMap<String, String> param = new HashMap<>();
        param.put("pwd", pwd);

        TGHttp.getInstance().verifyPwd(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<EmptyBean>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callback.onFinish();
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorInfo) {
                        callback.onError(errorCode, errorInfo);
                    }

                    @Override
                    public void onSuccess(EmptyBean bean) {
                        callback.onSuccess(bean);
                    }
                });

    }

    /**
     * 根据场景获取验证码
     * @param username
     * @param scene
     * @param cancelPopup
     * @param params
     * @param validate
     * @param callback
     */
    public static void getVerNum(String username, String scene, String cancelPopup, String params, String validate, final @NonNull LoginHelper.LoginListener<VerifyCodeBean> callback) {
        // When cancelPopup equals TYPE_BIND, the request adds the wechat channel with params as
        // channel_id. A non-empty validate is passed through. area_code 86 is added only when
        // AccountValidatorUtil treats username as a mobile number, so an email address is sent
        // without it.
        HashMap<String, String> param = new HashMap<>();
        param.put("username", username);
        param.put("scene", scene);
        if (LoginHelper.TYPE_BIND.equals(cancelPopup)) {
            param.put("channel", "wechat");
            param.put("channel_id", params);
        }
        if (!TextUtils.isEmpty(validate)){
            param.put("validate",validate);
        }
        if (AccountValidatorUtil.isMobile(username)) {
            param.put("area_code","86");
        }

        TGHttp.getInstance().sendVerifyMessage(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<VerifyCodeBean>() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callback.onFinish();
                    }

                    @Override
                    public void onOtherError(String error) {
                        callback.onError(-999, error);
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorInfo) {
                        callback.onError(errorCode, errorInfo);
                    }

                    @Override
                    public void onSuccess(VerifyCodeBean verifyCodeBean) {
                        callback.onSuccess(verifyCodeBean);
                    }

                });
    }


    /**
     * Values are placed by position: the second argument goes under pwdKey and the third under
     * captcha. For example, buildParamMap("a", "p1", "c1", "pwd") yields username=a, pwd=p1 and
     * captcha=c1.
     */
    public static HashMap<String, String> buildParamMap(String username, String captcha, String pwd, String pwdKey) {
        HashMap<String, String> param = new HashMap<>();
        param.put("username", username);
        param.put(pwdKey, captcha);
        param.put("captcha", pwd);
        return param;
    }


    /**
     * Resets a forgotten password. buildParamMap places password under pwd and captcha under
     * captcha, and area code 86 is added. Nothing is stored locally, so the saved password stays
     * as it was until a later login saves it.
     */
    public static void forgetPwd(final String username, final String password, String captcha, final @NonNull LoginHelper.LoginListener<String> callback) {
        HashMap<String, String> param = buildParamMap(username, password, captcha, "pwd");
        param.put("area_code", "86");
        TGHttp.getInstance().setPasswordByForgetEx(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<String>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callback.onFinish();
                    }

                    @Override
                    public void onSuccess(String bean) {
                        callback.onSuccess(bean);
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorInfo) {
                        callback.onError(errorCode, errorInfo);
                    }

                });
    }

    /**
     * Sets the password after registration. password goes under pwd and verifyNo under captcha,
     * with area code 86, and the SetPasswordBean reaches the callback unchanged.
     */
    public static void setPasswordByRegister(String username, String password, String verifyNo, final @NonNull LoginHelper.LoginListener<SetPasswordBean> callback) {

        HashMap<String, String> param = buildParamMap(username, password, verifyNo, "pwd");
        param.put("area_code", "86");
        TGHttp.getInstance().setPasswordByRegister(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<SetPasswordBean>() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callback.onFinish();
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorInfo) {
                        callback.onError(errorCode, errorInfo);
                    }

                    @Override
                    public void onSuccess(SetPasswordBean bean) {
                        callback.onSuccess(bean);
                    }

                });
    }
}
