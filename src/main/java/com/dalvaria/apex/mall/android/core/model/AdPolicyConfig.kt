package com.dalvaria.apex.mall.android.core.model

/**
 * Server-driven ad scheduling policy. Times are in seconds; the `*Ms` members give them in
 * milliseconds for delays and clocks.
 */
data class AdPolicyConfig(
    val minRequestIntervalSeconds: Long = 30,
    val bannerRefreshSeconds: Long = 60,
    val unusedRetentionSeconds: Long = 1_800,
    val retryFirstSeconds: Long = 5,
    val retrySecondSeconds: Long = 15,
    val retryMaxSeconds: Long = 60,
    val feedPrefetchScreens: Int = 1,
    val configRefreshSeconds: Long = 300,
    val feedAdIntervalProducts: Int = 10,
    val feedAdMaxSlots: Int = 3,
) {
    /** Interval between two fetches of this policy. */
    val refreshIntervalMs: Long get() = configRefreshSeconds * 1000
    val bannerRefreshMs: Long get() = bannerRefreshSeconds * 1000
    val unusedRetentionMs: Long get() = unusedRetentionSeconds * 1000
}
