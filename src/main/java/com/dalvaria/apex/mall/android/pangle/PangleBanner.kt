/*
 * Wraps the shared PangleViewAd for the banner kind, remembering one controller factory per codeId
 * so recompositions pass the same lambda.
 */
package com.dalvaria.apex.mall.android.pangle

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * 首页 banner 广告（模板渲染），按策略定时以备用广告替换。
 *
 * [attach] 为 false 时只加载并回报高度、不挂载视图（轮播用 0 高度占位先量出广告高度）。
 */
@Composable
fun PangleBanner(
    session: PangleHomeAdSession,
    codeId: String,
    active: Boolean,
    onResult: (Float) -> Unit,
    attach: Boolean,
) {
    // Keyed on codeId, so a new code ID yields a new factory and the old one is not reused.
    val factory = remember(codeId) {
        { activity: Activity, w: Float -> BannerController(activity, codeId, w) }
    }
    PangleViewAd(session, AdKind.BANNER, codeId, active, onResult, attach = attach, factory = factory)
}
