/*
 * Builds the profile screen's state as one StateFlow and fills it from several repositories. At
 * construction it fetches page decoration and tool banners once, mirrors a matched flag, and
 * follows the auth session. Each logged-in session emission, and each refresh while logged in,
 * starts four independent member fetches. Their results are merged into the state with update, so
 * they can finish in any order. Failed fetches are only logged and leave the previous field values
 * in place, while logout relies on the session flow to clear member fields.
 */
package com.dalvaria.apex.mall.android.feature.mine

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvaria.apex.mall.android.core.data.repository.AuthRepository
import com.dalvaria.apex.mall.android.core.data.repository.BannerRepository
import com.dalvaria.apex.mall.android.core.data.repository.CouponRepository
import com.dalvaria.apex.mall.android.core.data.repository.DiversionRepository
import com.dalvaria.apex.mall.android.core.data.repository.DiyRepository
import com.dalvaria.apex.mall.android.core.data.repository.MemberRepository
import com.dalvaria.apex.mall.android.core.data.repository.OrderRepository
import com.dalvaria.apex.mall.android.core.data.repository.PayRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 「我的」页 ViewModel：维护页面 UI 状态，拉取个人中心装修、工具位、会员信息、订单数量、
 * 未使用券数、钱包余额等数据，并处理退出登录。
 */
@HiltViewModel
class MineViewModel @Inject constructor(
    private val memberRepository: MemberRepository,
    private val authRepository: AuthRepository,
    private val orderRepository: OrderRepository,
    private val couponRepository: CouponRepository,
    private val diyRepository: DiyRepository,
    private val payRepository: PayRepository,
    private val bannerRepository: BannerRepository,
    private val diversionRepository: DiversionRepository,
) : ViewModel() {

    /**
     * All writes go through update on this private flow, so concurrent coroutines each change only
     * their own fields without losing other fields' changes; the UI gets only the read-only view
     * below.
     */
    private val _uiState = MutableStateFlow(MineUiState())
    val uiState: StateFlow<MineUiState> = _uiState.asStateFlow()

    /**
     * The four coroutines start independently, so a slow or failing decoration or banner request
     * does not delay the session collector.
     */
    init {
        // 个人中心装修：失败仅记录日志
        viewModelScope.launch {
            // Only the user part of the template is kept; on failure userPage keeps its
            // MineUiState default.
            diyRepository.getUsedTemplate()
                .onSuccess { tpl -> _uiState.update { it.copy(userPage = tpl.user) } }
                .onFailure { Log.w(TAG, "拉取个人中心装修失败", it) }
        }
        // 工具位：失败仅记录日志
        viewModelScope.launch {
            // A successful result replaces the whole toolBanners list; the argument is passed
            // through as it stands.
            bannerRepository.getBanners(6)
                .onSuccess { banners -> _uiState.update { it.copy(toolBanners = banners) } }
                .onFailure { Log.w(TAG, "拉取我的页工具位失败", it) }
        }
        // 同步有象命中状态
        viewModelScope.launch {
            // Each value the flow emits overwrites showYouxiang for as long as viewModelScope is
            // active.
            diversionRepository.youxiangMatched.collect { matched ->
                _uiState.update { it.copy(showYouxiang = matched) }
            }
        }
        // 监听登录态变化，登录后加载会员数据
        viewModelScope.launch {
            // The session is stored before branching, so refresh can later read the current login
            // state from uiState.
            authRepository.session.collect { session ->
                _uiState.update { it.copy(session = session) }
                // Every logged-in emission starts a fresh round of member fetches, even when the
                // same account emits again.
                if (session.isLoggedIn) {
                    loadMemberData()
                } else {
                    // When logged out, the member fields go back to empty so the previous
                    // account's user, order count, coupon count and wallet balance are not shown.
                    _uiState.update {
                        it.copy(
                            memberUser = null,
                            orderCount = null,
                            unusedCouponCount = 0,
                            walletBalanceFen = 0L
                        )
                    }
                }
            }
        }
    }

    /**
     * 下拉刷新数据
     */
    fun refresh() {
        // Before the collector has received a session, this check uses the session that
        // MineUiState starts with.
        if (_uiState.value.session.isLoggedIn) {
            loadMemberData()
        }
    }

    /**
     * 加载会员相关数据
     */
    private fun loadMemberData() {
        // 加载用户信息
        viewModelScope.launch {
            // Each of these four fetches is its own coroutine; a failure leaves memberUser
            // unchanged, which after a logged-out reset is null.
            memberRepository.getUserInfo()
                .onSuccess { userInfo ->
                    _uiState.update { it.copy(memberUser = userInfo) }
                }
                .onFailure { e ->
                    Log.w(TAG, "拉取会员信息失败，退化展示手机号", e)
                }
        }

        // 加载订单数量
        viewModelScope.launch {
            orderRepository.getCount()
                .onSuccess { count ->
                    _uiState.update { it.copy(orderCount = count) }
                }
                .onFailure { e ->
                    Log.w(TAG, "拉取订单数量失败", e)
                }
        }

        // 加载未使用优惠券数量
        viewModelScope.launch {
            couponRepository.getUnusedCount()
                .onSuccess { count ->
                    _uiState.update { it.copy(unusedCouponCount = count) }
                }
                .onFailure { e ->
                    Log.w(TAG, "拉取未使用券数失败", e)
                }
        }

        // 加载钱包余额
        viewModelScope.launch {
            // Only the balance field of the wallet detail is copied, without conversion.
            payRepository.getWallet()
                .onSuccess { detail ->
                    _uiState.update { it.copy(walletBalanceFen = detail.balance) }
                }
                .onFailure { e ->
                    Log.w(TAG, "拉取钱包余额失败", e)
                }
        }
    }

    /**
     * 退出登录
     */
    fun logout() {
        // The call runs in viewModelScope, so clearing the ViewModel cancels it, and its result is
        // ignored.
        viewModelScope.launch {
            // State is not reset here; fields clear only when session emits a logged-out
            // session.
            authRepository.logout()
        }
    }

    private companion object {
        /**
         * This tag labels every Log.w call in this class.
         */
        const val TAG: String = "MineViewModel"
    }
}
