package com.dalvaria.apex.mall.android.feature.mine

/** 账号注销页的一次性事件。 */
sealed interface DeleteAccountEvent {
    /** 轻提示，如注销失败的原因。 */
    data class Toast(val message: String) : DeleteAccountEvent

    /** 注销成功，本地会话已清除。 */
    data object Deleted : DeleteAccountEvent
}
