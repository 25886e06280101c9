/*
 * Adapts a two-argument Compose callback by holding the captured actions and view models and
 * forwarding them to recomposeSettingRoute along with the invoke arguments.
 */
package com.dalvaria.apex.mall.android.feature.mine

import androidx.compose.runtime.Composer

/** Lambda for [SettingScreen]. */
class SettingRouteRecomposeLambda(
    val onBack: () -> Unit,
    val onToAddress: () -> Unit,
    val onOpenProtocol: (Any?) -> Unit,
    val onDeleteAccount: () -> Unit,
    val onLoggedOut: () -> Unit,
    val mineViewModel: MineViewModel,
    val privacySettingViewModel: PrivacySettingViewModel,
    val changed: Int,
    val default: Int,
) : Function2<Composer?, Int?, Unit> {
    /**
     * The stored fields go first, in declaration order, followed by the two invoke arguments, and
     * this order must match recomposeSettingRoute's parameters.
     */
    override fun invoke(composer: Composer?, force: Int?) {
        recomposeSettingRoute(
            onBack,
            onToAddress,
            onOpenProtocol,
            onDeleteAccount,
            onLoggedOut,
            mineViewModel,
            privacySettingViewModel,
            changed,
            default,
            composer,
            force,
        )
    }
}
