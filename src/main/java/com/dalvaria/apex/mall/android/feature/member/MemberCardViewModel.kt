/*
 * Backs a member card screen that lists takeable coupon templates, shows an ad and lets the user
 * take a coupon. Screen data lives in _uiState, and one-off signals (NeedLogin, TakeFailed) go out
 * through _events. Templates are loaded at start and again each time the login state changes
 * afterwards.
 */
package com.dalvaria.apex.mall.android.feature.member

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvaria.apex.mall.android.core.data.repository.AuthRepository
import com.dalvaria.apex.mall.android.core.data.repository.BannerRepository
import com.dalvaria.apex.mall.android.core.data.repository.CouponRepository
import com.dalvaria.apex.mall.android.core.model.CouponTemplate
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class MemberCardViewModel @Inject constructor(
    private val couponRepository: CouponRepository,
    private val bannerRepository: BannerRepository,
    authRepository: AuthRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(MemberCardUiState())
    val uiState: StateFlow<MemberCardUiState> = _uiState.asStateFlow()

    /**
     * The extra buffer lets emit return without waiting on a slow collector, for up to four
     * pending events.
     */
    private val _events = MutableSharedFlow<MemberCardEvent>(extraBufferCapacity = 4)
    val events: SharedFlow<MemberCardEvent> = _events.asSharedFlow()

    /**
     * Shared eagerly with a starting value of false, so take() reads false until the session's
     * first mapped value arrives.
     */
    private val loggedIn: StateFlow<Boolean> = authRepository.session
        .map { it.isLoggedIn }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    init {
        loadTemplates()
        viewModelScope.launch { _uiState.update { it.copy(ad = memberAd(bannerRepository, 10)) } }
        // 登录态变化（冷启动已登录 / 登录后）→ 重拉
        viewModelScope.launch { loggedIn.drop(1).distinctUntilChanged().collect { loadTemplates() } }
    }

    private fun loadTemplates() {
        viewModelScope.launch {
            val result = couponRepository.getTakeableTemplates()
            val list = result.getOrNull()
            _uiState.update {
                // On failure the list is null and the old templates stay, but loading is cleared
                // either way; usePrice 50 and 10 become 10, 50.
                it.copy(loading = false, templates = list?.sortedBy { t -> t.usePrice } ?: it.templates)
            }
        }
    }

    fun take(template: CouponTemplate) {
        // Blocks a second take while takingId is set.
        if (_uiState.value.takingId != null) return
        viewModelScope.launch {
            if (!loggedIn.first()) {
                _events.emit(MemberCardEvent.NeedLogin)
                return@launch
            }
            _uiState.update { it.copy(takingId = template.id) }
            val result = couponRepository.takeCoupon(template.id)
            if (result.isSuccess) {
                // A true result marks the matching template as no longer takeable (canTake false);
                // other entries are left unchanged.
                val alreadyTaken = result.getOrThrow()
                _uiState.update { s ->
                    s.copy(
                        templates = s.templates.map { if (it.id == template.id) it.copy(canTake = !alreadyTaken) else it },
                    )
                }
            }
            if (result.isFailure) _events.emit(MemberCardEvent.TakeFailed)
            // Cleared after both success and failure, so take() can run again.
            _uiState.update { it.copy(takingId = null) }
        }
    }
}
