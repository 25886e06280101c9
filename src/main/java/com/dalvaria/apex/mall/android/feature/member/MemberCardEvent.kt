package com.dalvaria.apex.mall.android.feature.member

/** 领券页的一次性事件。 */
sealed interface MemberCardEvent {
    /** 领取时未登录 → 跳登录。 */
    data object NeedLogin : MemberCardEvent

    /** 领取失败 → 轻提示。 */
    data object TakeFailed : MemberCardEvent
}
