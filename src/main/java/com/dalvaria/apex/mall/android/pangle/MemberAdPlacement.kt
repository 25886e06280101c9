/*
 * Enum selecting which member page a feed ad belongs to.
 */
package com.dalvaria.apex.mall.android.pangle

/** 会员页信息流广告的位置：会员福利页（position 9）与会员卡页（position 10）。 */
enum class MemberAdPlacement {
    REWARD,
    CARD,
}
