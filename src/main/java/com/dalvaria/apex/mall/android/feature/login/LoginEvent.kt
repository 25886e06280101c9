package com.dalvaria.apex.mall.android.feature.login

/** 登录页的一次性事件。 */
sealed interface LoginEvent {
    /** 轻提示（含服务端返回的错误信息）。 */
    data class Message(val text: String) : LoginEvent

    /** 登录成功，会话已保存。 */
    data object Success : LoginEvent
}
