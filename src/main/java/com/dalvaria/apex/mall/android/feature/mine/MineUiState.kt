/*
 * Holds the immutable state of the mine screen. Its defaults describe a logged-out, empty screen
 * until loaded values are copied in.
 */
package com.dalvaria.apex.mall.android.feature.mine

import com.dalvaria.apex.mall.android.core.model.Banner
import com.dalvaria.apex.mall.android.core.model.DiyPage
import com.dalvaria.apex.mall.android.core.model.MemberUser
import com.dalvaria.apex.mall.android.core.model.OrderCount
import com.dalvaria.apex.mall.android.core.model.UserSession

data class MineUiState(
    val session: UserSession = UserSession(),
    val memberUser: MemberUser? = null,
    val orderCount: OrderCount? = null,
    val unusedCouponCount: Int = 0,
    val walletBalanceFen: Long = 0L,
    val userPage: DiyPage? = null,
    val toolBanners: List<Banner> = emptyList(),
    val showYouxiang: Boolean = false,
) {
    /**
     * Derived from the session on every read rather than stored, so it can never disagree with the
     * session.
     */
    val isLoggedIn: Boolean get() = session.isLoggedIn
}
