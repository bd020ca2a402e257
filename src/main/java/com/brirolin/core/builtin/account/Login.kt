/*
 * Handles the login lifecycle against the backend: password login, verification-code login,
 * logout, and requesting a login code that may first require a robot check. Each public call is
 * asynchronous and reports its outcome through its Consumer from a private companion handler. Code
 * requests go through VerificationCode with the purpose LOGIN. When the reply sets
 * requireRobotCheck, the robot check is shown on the given Context, and if it passes, the request
 * is sent again with the returned token. A successful login stores the access token in the shared
 * HttpConfigurations singleton, and a successful logout clears it.
 */
package com.brirolin.core.builtin.account

import android.content.Context
import androidx.core.util.Consumer
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret

class Login {
    /**
     * 请求验证码 Require Code
     *
     * @param context the Activity Context which will ShowRobotCheck.
     * @param accountName
     * @param phoneAreaCode area-code, default 86 China
     */
    @JvmOverloads
    public fun requireVerificationCode(
        context: Context,
        accountName: String,
        phoneAreaCode: String = "86",
        consumer: Consumer<Resp<RequireVerificationCodeResp>>
    ) {
        // The first attempt always sends an empty robot-check token. A real token is supplied only
        // when onRobotCheckResult re-sends the request after a passed check.
        sendVerificationCode(context, accountName, phoneAreaCode, "", consumer)
    }

    /**
     * 登录系统
     * Login System
     *
     * @param accountName
     * @param password
     * @param phoneAreaCode area-code, default 86 China
     * @param consumer
     */
    @JvmOverloads
    public fun login(
        accountName: String,
        password: String,
        phoneAreaCode: String = "86",
        consumer: Consumer<Resp<LoginRet>>
    ) {
        // handleLoginResponse turns the reply into a Resp and, on success, stores the access token
        // globally before calling the consumer.
        Http.build().path("v2/user/login")
            .param("username", accountName)
            .param("pwd", password)
            .param("area_code", phoneAreaCode)
            .post { handleLoginResponse(consumer, it) }
    }

    /**
     * 通过验证码登录系统
     * Login With VerificationCode System
     *
     * @param accountName
     * @param verificationCode
     * @param phoneAreaCode area-code, default 86 China
     * @param consumer
     */
    @JvmOverloads
    public fun loginWithVerificationCode(
        accountName: String,
        verificationCode: String,
        phoneAreaCode: String = "86",
        consumer: Consumer<Resp<LoginRet>>
    ) {
        // The reply goes through the same handling as password login, so a successful code login
        // also replaces the stored access token.
        Http.build().path("v2/user/login/code")
            .param("username", accountName)
            .param("code", verificationCode)
            .param("area_code", phoneAreaCode)
            .post { handleLoginWithCodeResponse(consumer, it) }
    }

    public fun logout(consumer: Consumer<Ret>) {
        // The stored token is cleared only if the server reports success. On failure the previous
        // token is kept.
        Http.build().path("v2/user/logout")
            .get { handleLogoutResponse(consumer, it) }
    }

    /**
     * This is the retry point of the robot-check loop. `this` is passed so the companion handler
     * can call this private method again. The shown code does not limit how many times the server
     * may demand another check.
     */
    private fun sendVerificationCode(
        context: Context,
        accountName: String,
        areaCode: String = "86",
        robotCheckToken: String = "",
        consumer: Consumer<Resp<RequireVerificationCodeResp>>
    ) {
        VerificationCode().require(
            accountName,
            "LOGIN",
            areaCode,
            robotCheckToken = robotCheckToken
        ) { response ->
            onVerificationCodeResponse(
                context,
                consumer,
                this,
                accountName,
                areaCode,
                response
            )
        }
    }

    companion object {
        private fun onVerificationCodeResponse(
            context: Context,
            consumer: Consumer<Resp<RequireVerificationCodeResp>>,
            login: Login,
            accountName: String,
            areaCode: String,
            response: Resp<RequireVerificationCodeResp>
        ) {
            // data is null or the flag is false (including for error responses). In that case, the
            // response is forwarded to the caller unchanged.
            val data = response.data
            if (data != null && data.requireRobotCheck) {
                VerificationCode().robotCheck(
                    context
                ) { resp ->
                    onRobotCheckResult(
                        login,
                        context,
                        accountName,
                        areaCode,
                        consumer,
                        resp
                    )
                }
            } else {
                consumer.accept(response)
            }
        }

        private fun onRobotCheckResult(
            login: Login,
            context: Context,
            accountName: String,
            areaCode: String,
            consumer: Consumer<Resp<RequireVerificationCodeResp>>,
            resp: Resp<String>
        ) {
            // A passed check with null data re-sends the request with an empty token, the same as
            // the first attempt.
            if (resp.success) {
                login.sendVerificationCode(
                    context,
                    accountName,
                    areaCode, resp.data ?: "",
                    consumer
                )
            } else {
                // Any unsuccessful robot-check result, whether cancelled or failed, is reported
                // with code -1.
                consumer.accept(Resp.error(-1, "Robot Check Been Canceled Or Failed"))
            }
        }

        private fun handleLoginResponse(consumer: Consumer<Resp<LoginRet>>, response: HttpResponse) {
            if (response.isSuccess) {
                // The body is parsed only on HTTP success. A null result from parse becomes error
                // -1 instead of a success with no data.
                val loginRet = response.parse(LoginRet::class.java)
                if (loginRet != null) {
                    HttpConfigurations.getInstance()
                        .setUserToken(loginRet.accessToken ?: "")
                    consumer.accept(Resp.success(loginRet))
                } else {
                    consumer.accept(Resp.error(-1, "error while parse"))
                }
            } else {
                // Missing fields fall back to code -1 and an empty message, so the consumer always
                // receives a non-null code and text.
                consumer.accept(
                    Resp.error(
                        response.getCode() ?: -1,
                        response.getMessage() ?: ""
                    )
                )
            }
        }

        /**
         * Code login and password login return the same LoginRet shape, so this delegates with no
         * extra handling.
         */
        private fun handleLoginWithCodeResponse(
            consumer: Consumer<Resp<LoginRet>>,
            loginRetHttpResponse: HttpResponse
        ) {
            handleLoginResponse(consumer, loginRetHttpResponse)
        }

        /**
         * Like the login handlers, failures map a missing code to -1 and a missing message to an
         * empty string.
         */
        private fun handleLogoutResponse(consumer: Consumer<Ret>, response: HttpResponse) {
            if (response.isSuccess) {
                HttpConfigurations.getInstance().setUserToken("")
                consumer.accept(Ret.success())
            } else {
                consumer.accept(
                    Ret.error(
                        response.getCode() ?: -1,
                        response.getMessage() ?: ""
                    )
                )
            }
        }
    }
}
