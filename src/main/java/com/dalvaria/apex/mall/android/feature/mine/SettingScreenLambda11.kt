/*
 * Adapts a two-argument Compose callback by holding the captured actions and view models and
 * forwarding them to settingScreenLambda along with the invoke arguments.
 */
package com.dalvaria.apex.mall.android.feature.mine

import androidx.compose.runtime.Composer

/** Lambda for [SettingScreen]. */
class SettingScreenLambda11(
    val action0: () -> Unit,
    val action1: () -> Unit,
    val action2: (Any?) -> Unit,
    val action3: () -> Unit,
    val action4: () -> Unit,
    val mineViewModel: MineViewModel,
    val privacySettingViewModel: PrivacySettingViewModel,
    val f0: Int,
    val f1: Int,
) : Function2<Composer?, Int?, Unit> {
    /**
     * The stored fields go first, in declaration order, followed by the two invoke arguments, and
     * this order must match settingScreenLambda's parameters.
     */
    override fun invoke(p0: Composer?, p1: Int?) {
        settingScreenLambda(
            action0,
            action1,
            action2,
            action3,
            action4,
            mineViewModel,
            privacySettingViewModel,
            f0,
            f1,
            p0,
            p1,
        )
    }
}
