/*
 * Both composables route native-rendered feed ads into PangleViewAd: the home feed entry and the
 * member entry each choose an AdKind and flags, and the private overload turns them into a
 * remembered FeedAdController factory. prefetchHomeFeedAd builds the same controller ahead of time
 * through PangleAdPrefetcher, keyed by kind, code id and slot, which PangleHomeAdSession.obtain
 * later asks for.
 */
package com.dalvaria.apex.mall.android.pangle

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal const val STRIP_MAX_HEIGHT_RATIO = 0.33333334f

/** 首页 Feed 信息流（原生渲染）。[slot]：首页 Feed 槽位序号。 */
@Composable
fun PangleFeedAd(
    session: PangleHomeAdSession,
    codeId: String,
    slot: Int,
    enabled: Boolean,
    onResult: (Float) -> Unit,
) {
    PangleFeedAd(session, AdKind.FEED, codeId, enabled, onResult, slot = slot)
}

fun prefetchHomeFeedAd(activity: Activity, codeId: String, slot: Int, widthDp: Float) {
    PangleAdPrefetcher.prefetch(activity, AdKind.FEED, codeId, slot) {
        // isReward is false here, matching the default of the home feed composable, so a
        // prefetched controller is built with the same arguments the composable's factory would
        // pass.
        FeedAdController(activity, AdKind.FEED, codeId, widthDp, false, slot)
    }
}

/**
 * 会员分组信息流（原生渲染）。
 *
 * [MemberAdPlacement.REWARD] 使用 [AdKind.MEMBER_REWARD]，其余位置使用 [AdKind.MEMBER_CARD]。
 */
@Composable
fun PangleMemberFeedAd(
    session: PangleHomeAdSession,
    placement: MemberAdPlacement,
    codeId: String,
    enabled: Boolean,
    onResult: (Float) -> Unit,
) {
    val isReward = placement == MemberAdPlacement.REWARD
    val kind = if (isReward) AdKind.MEMBER_REWARD else AdKind.MEMBER_CARD
    PangleFeedAd(session, kind, codeId, enabled, onResult, isReward = isReward)
}

@Composable
private fun PangleFeedAd(
    session: PangleHomeAdSession,
    kind: AdKind,
    codeId: String,
    enabled: Boolean,
    onResult: (Float) -> Unit,
    isReward: Boolean = false,
    /** 仅首页 Feed 槽位用，默认 0。 */
    slot: Int = 0,
) {
    // Keying on kind, code id, isReward and slot keeps the lambda identity stable across
    // recompositions; the width is supplied later by PangleViewAd at call time.
    val factory = remember(kind, codeId, isReward, slot) {
        { activity: Activity, w: Float -> FeedAdController(activity, kind, codeId, w, isReward, slot) }
    }
    PangleViewAd(session, kind, codeId, enabled, onResult, slot = slot, factory = factory)
}
