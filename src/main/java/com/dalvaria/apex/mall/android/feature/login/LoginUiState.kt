package com.dalvaria.apex.mall.android.feature.login

/**
 * 登录页 UI 状态。
 *
 * canSendCode / canSubmit are read from the fields on every access, so they never disagree with
 * them.
 */
data class LoginUiState(
    val mode: LoginMode = LoginMode.SMS,
    val mobile: String = "",
    val password: String = "",
    val code: String = "",
    /** 重发验证码倒计时（秒），0 表示可以发送。 */
    val countdown: Int = 0,
    val submitting: Boolean = false,
) {
    /** 11 位手机号。 */
    val mobileValid: Boolean get() = mobile.length == MOBILE_LENGTH && mobile.all { it.isDigit() }

    val canSendCode: Boolean get() = mobileValid && countdown == 0

    val canSubmit: Boolean
        get() = mobileValid && !submitting && when (mode) {
            LoginMode.SMS -> code.isNotBlank()
            LoginMode.PASSWORD -> password.isNotBlank()
        }

    internal companion object {
        const val MOBILE_LENGTH = 11
    }
}
