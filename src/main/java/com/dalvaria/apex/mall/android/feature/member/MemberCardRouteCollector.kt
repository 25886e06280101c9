/*
 * Turns each one-shot member-card event into a UI action: NeedLogin runs the supplied login
 * callback, and TakeFailed shows a short Toast through the held Context.
 */
package com.dalvaria.apex.mall.android.feature.member

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

internal class MemberCardRouteCollector(
    private val onOpenLogin: () -> Unit,
    private val context: Context,
) : FlowCollector<MemberCardEvent> {
    override suspend fun emit(value: MemberCardEvent) {
        // This when has no else branch, so adding a new MemberCardEvent subtype will not compile
        // until it is handled here.
        when (value) {
            MemberCardEvent.NeedLogin -> onOpenLogin()
            MemberCardEvent.TakeFailed ->
                Toast.makeText(context, "领取失败，请稍后重试", Toast.LENGTH_SHORT).show()
        }
    }
}
