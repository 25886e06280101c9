/*
 * Lists the ad placements an event can come from; the reporter uploads each constant's name.
 */
package com.dalvaria.apex.mall.android.pangle

/** 广告事件类型（作为上报事件的 type）。 */
enum class AdEventType {
    SPLASH,
    HOT_SPLASH,
    BANNER,
    FEED,
}
