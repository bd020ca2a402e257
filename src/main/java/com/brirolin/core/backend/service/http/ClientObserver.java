/*
 * RxJava observer base for API calls that unwraps a Response envelope and sends it to overridable
 * callbacks. onNext calls onSuccess with the data when the ok flag equals SUCCESS_CODE, and
 * otherwise calls onResponseError with the server code and message. onError turns the throwable
 * into a label, then calls onOtherError and then onFinish. An HTTP 401 also reaches
 * UnauthorizedDispatcher. The label transform is static, so every instance shares it.
 */
package com.brirolin.core.backend.service.http;

import android.text.TextUtils;

import com.brirolin.core.backend.service.auth.UnauthorizedDispatcher;
import com.brirolin.core.data.structure.Response;
import com.tg.appcommon.android.TGLog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;

public abstract class ClientObserver<T> implements Observer<Response<T>> {

    public static final String TAG = "ClientObserver";
    public static final String COMMON_ERROR_PREFIX = "[Error] ";
    public static HttpErrorLabelTransform errorLabelTransform;

    public static final int SUCCESS_CODE = 1;

    /**
     * Builds the error label from the installed transform's result first. Failing that it uses the
     * prefix plus the localized message, and toString as a last resort. For an HTTP 401 it first
     * notifies the unauthorized listener with code 0 and an empty message.
     */
    public static String exceptionTransform(Throwable throwable) {
        if((throwable instanceof HttpException) && ((HttpException) throwable).code() == 401) {
            UnauthorizedDispatcher.unauthorized(0, "");
        }
        String errorLabel = "";
        // Read into a local so a concurrent setHttpErrorLabelTransform cannot null it between the
        // check and the call.
        HttpErrorLabelTransform transform = errorLabelTransform;
        if(transform != null) {
            errorLabel = transform.transform(throwable);
        }
        if(TextUtils.isEmpty(errorLabel)) {
            errorLabel = COMMON_ERROR_PREFIX + throwable.getLocalizedMessage();
        }
        if(TextUtils.isEmpty(errorLabel)) {
            errorLabel = throwable.getMessage();
        }
        return TextUtils.isEmpty(errorLabel) ? throwable.toString() : errorLabel;
    }

    @Override
    public void onNext(Response<T> apiResponse) {
        // A null response is dropped without any callback.
        if(apiResponse != null) {
            if(apiResponse.getOk().intValue() == SUCCESS_CODE) {
                onSuccess(apiResponse.getData());
            } else {
                onResponseError(apiResponse.getCode(), apiResponse.getMsg());
            }
        }
    }

    /**
     * 子类必须实现
     *
     * @param data 业务返回Json字符串中的Data字段
     */
    public abstract void onSuccess(T data);

    public static void setHttpErrorLabelTransform(HttpErrorLabelTransform errorTrans) {
        errorLabelTransform = errorTrans;
    }

    public String exceptionHandler(Throwable e) {
        return exceptionTransform(e);
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {
        String errorLabel = exceptionHandler(e);
        onOtherError(errorLabel);
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    public void onFinish() {
        TGLog.d(TAG, "onFinish");
    }

    /**
     * 异常错误;服务器访问失败,网络异常等
     *
     * @param error 错误描述
     */
    public void onOtherError(String error) {
        TGLog.i(TAG, "error = " + error);
    }

    /**
     * 访问网络成功后,服务器返回错误代码;
     *
     * @param errorCode errorCode
     * @param errorInfo errorInfo
     */
    public void onResponseError(int errorCode, String errorInfo) {
        TGLog.d(TAG, "errorCode = " + errorCode + ", errorInfo" + errorInfo);
    }
}
