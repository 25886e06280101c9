/*
 * Exposes the repository's personalized-ads flow as a StateFlow that reads true until the
 * repository emits. The flow is shared while collected and stops five seconds after the last
 * collector leaves. Changes go back through the repository.
 */
package com.dalvaria.apex.mall.android.feature.mine

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvaria.apex.mall.android.core.data.repository.PrivacySettingsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * 隐私设置 ViewModel，"个性化广告"开关背后的 Flow 来自
 * {@link PrivacySettingsRepository}。UI 只读 StateFlow、只调 setter。
 */
@HiltViewModel
class PrivacySettingViewModel @Inject constructor(
    private val repository: PrivacySettingsRepository,
) : ViewModel() {

    /**
     * 是否允许个性化广告。默认 true。
     */
    val personalizedAds: StateFlow<Boolean> =
        repository.personalizedAdsEnabled.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = true,
        )

    fun setPersonalizedAds(enabled: Boolean) {
        // The write runs in viewModelScope and is cancelled if the ViewModel is cleared. The UI
        // sees the new value only when the repository flow emits it, because this call does not
        // touch personalizedAds directly.
        viewModelScope.launch {
            repository.setPersonalizedAdsEnabled(enabled)
        }
    }
}
