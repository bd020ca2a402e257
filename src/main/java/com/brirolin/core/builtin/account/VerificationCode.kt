package com.brirolin.core.builtin.account

import android.content.Context
import androidx.core.util.Consumer
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.data.structure.Resp

/**
 * Asks the cloud to send a verification code to an account (phone or mail), and runs the robot
 * check the cloud may ask for first.
 */
class VerificationCode {

    /**
     * @param purpose what the code is for: "LOGIN", "FORGET", "REGISTER"
     * @param robotCheckToken the token a passed robot check gave, or ""
     */
    fun require(
        accountName: String,
        purpose: String,
        areaCode: String,
        robotCheckToken: String = "",
        consumer: Consumer<Resp<RequireVerificationCodeResp>>
    ) {
        Http.build().path("v2/user/code")
            .param("username", accountName)
            .param("purpose", purpose)
            .param("area_code", areaCode)
            .param("robot_check_token", robotCheckToken)
            .post { response ->
                if (response.isSuccess) {
                    consumer.accept(Resp.success(response.parse(RequireVerificationCodeResp::class.java) ?: RequireVerificationCodeResp()))
                } else {
                    consumer.accept(Resp.error(response.code ?: -1, response.message ?: ""))
                }
            }
    }

    /**
     * The robot check (a captcha service). No captcha service is built in, so the check always fails
     * and the consumer gets an error.
     */
    fun robotCheck(context: Context, consumer: Consumer<Resp<String>>) {
        consumer.accept(Resp.error(-1, "robot check is not available"))
    }
}
