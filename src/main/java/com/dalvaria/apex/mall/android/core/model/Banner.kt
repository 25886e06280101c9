package com.dalvaria.apex.mall.android.core.model

/**
 * A promotion banner or, with [contentType] 1, an SDK ad slot whose [adCodeId] is the ad code.
 */
data class Banner(
    val id: Long,
    val title: String = "",
    val subtitle: String = "",
    val ctaText: String = "",
    val bgColorStart: String = "",
    val bgColorEnd: String = "",
    val iconText: String = "",
    val url: String = "",
    val picUrl: String = "",
    val contentType: Int = 0,
    val adCodeId: String = "",
) {
    val isSdkAd: Boolean get() = contentType == 1

    /** One character drawn in place of an icon: [iconText], else the title's first character. */
    val iconChar: String get() = iconText.ifBlank { title }.take(1)
}
