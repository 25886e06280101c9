package com.dalvaria.apex.mall.android.pangle

/**
 * 广告类别。
 * FEED / MEMBER_REWARD / MEMBER_CARD 同属可刷信息流，见 [isFeed]。
 */
enum class AdKind {
    SPLASH,
    BANNER,
    FEED,
    MEMBER_REWARD,
    MEMBER_CARD;

    /** 是否属于可刷信息流类别。 */
    val isFeed: Boolean get() = this == FEED || this == MEMBER_REWARD || this == MEMBER_CARD
}
