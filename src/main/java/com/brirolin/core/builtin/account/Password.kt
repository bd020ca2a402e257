/*
 * Supports password recovery and change. It requests a FORGET-purpose verification code, resets a
 * password using that code, and changes the password from the old one. Code requests follow the
 * same robot-check loop as login: if the reply sets requireRobotCheck, the check is shown on the
 * given Context, and if it passes, the request is re-sent with the returned token. Reset uses POST
 * and change uses PATCH. Both map the HTTP outcome to a Ret without data. None of these handlers
 * read or change the stored user token.
 */
package com.brirolin.core.builtin.account

import android.content.Context
import androidx.core.util.Consumer
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret

class Password {

    /**
     * 请求验证码
     * @param context the Activity Context which will ShowRobotCheck.
     * @param accountName
     * @param phoneAreaCode area-code, default 86 China
     * @param consumer
     */
    @JvmOverloads
     fun requireVerificationCode(
        context: Context,
        accountName: String,
        phoneAreaCode: String = "86",
        consumer: Consumer<Resp<RequireVerificationCodeResp>>
    ) {
        // The first request carries an empty robot-check token. Only a retry after a passed check
        // supplies a real one.
        sendForgetVerificationCode(context, accountName, phoneAreaCode, "", consumer)
    }

    /**
     * 重置密码
     *
     * @param accountName
     * @param password
     * @param verificationCode
     * @param phoneAreaCode area-code, default 86 China
     * @param consumer
     */
    @JvmOverloads
     fun reset(
        accountName: String,
        password: String,
        verificationCode: String,
        phoneAreaCode: String = "86",
        consumer: Consumer<Ret>
    ) {
        // The code and new password are sent together with the account name and area code.
        // handleResetResponse reports only success or the server's error.
        Http.build()
            .path("v2/user/pwd/reset")
            .param("username", accountName)
            .param("code", verificationCode)
            .param("pwd", password)
            .param("area_code", phoneAreaCode)
            .post { response -> handleResetResponse(consumer, response) }
    }

    /**
     * 修改密码
     *
     * @param oldPassword
     * @param newPassword
     * @param consumer
     */
     fun modify(
        oldPassword: String,
        newPassword: String,
        consumer: Consumer<Ret>
    ) {
        // Only the old and new passwords are sent as parameters. No account name or area code is
        // included in this request.
        Http.build()
            .path("/v2/user/pwd")
            .param("old_pwd", oldPassword)
            .param("new_pwd", newPassword)
            .patch { response -> handleModifyResponse(consumer, response) }
    }

    /**
     * This is the retry point of the loop. `this` is passed so the companion handler can call this
     * private method again. The shown code does not cap how many robot checks the server can
     * request in a row.
     */
    private fun sendForgetVerificationCode(
        context: Context,
        accountName: String,
        areaCode: String = "86",
        robotCheckToken: String = "",
        consumer: Consumer<Resp<RequireVerificationCodeResp>>
    ) {
        VerificationCode().require(
            accountName,
            "FORGET",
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
            password: Password,
            accountName: String,
            areaCode: String,
            response: Resp<RequireVerificationCodeResp>
        ) {
            // Null data or a false flag (which includes failed requests) forwards the response to
            // the caller as it is.
            val data = response.data
            if (data != null && data.requireRobotCheck) {
                VerificationCode().robotCheck(
                    context
                ) { resp ->
                    onRobotCheckResult(
                        password,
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
            password: Password,
            context: Context,
            accountName: String,
            areaCode: String,
            consumer: Consumer<Resp<RequireVerificationCodeResp>>,
            resp: Resp<String?>
        ) {
            // The token type is nullable here. A null token from a passed check is sent as an
            // empty string.
            if (resp.success) {
                password.sendForgetVerificationCode(
                    context,
                    accountName,
                    areaCode, resp.data ?: "",
                    consumer
                )
            } else {
                // Any unsuccessful robot-check result ends here with code -1, whatever the cause.
                consumer.accept(Resp.error(-1, "Robot Check Been Canceled"))
            }
        }

        /**
         * On failure, a missing code becomes -1 and a missing message becomes an empty string.
         */
        private fun handleResetResponse(consumer: Consumer<Ret>, response: HttpResponse) {
            if (response.isSuccess) {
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

        /**
         * Handled the same way as reset. Success carries no data, and failures fall back to -1 and
         * an empty message.
         */
        private fun handleModifyResponse(consumer: Consumer<Ret>, response: HttpResponse) {
            if (response.isSuccess) {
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
