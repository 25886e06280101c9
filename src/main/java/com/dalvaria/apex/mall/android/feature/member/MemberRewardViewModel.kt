/*
 * Loads the member reward ad once at construction and lets the UI mark the member card activated.
 * The ad lookup yields the first SDK banner or null, and adChecked turns true only after ad is
 * set, which lets the UI tell loading apart from no ad.
 */
package com.dalvaria.apex.mall.android.feature.member

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvaria.apex.mall.android.core.data.repository.BannerRepository
import com.dalvaria.apex.mall.android.core.data.repository.MemberCardRepository
import com.dalvaria.apex.mall.android.core.model.Banner
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class MemberRewardViewModel @Inject constructor(
    private val memberCardRepository: MemberCardRepository,
    bannerRepository: BannerRepository,
) : ViewModel() {

    private val _ad = MutableStateFlow<Banner?>(null)
    val ad: StateFlow<Banner?> = _ad.asStateFlow()
    private val _adChecked = MutableStateFlow(false)
    val adChecked: StateFlow<Boolean> = _adChecked.asStateFlow()

    fun activate() {
        // Runs in viewModelScope, so it is cancelled if the ViewModel is cleared first.
        viewModelScope.launch { memberCardRepository.markActivated() }
    }

    init {
        viewModelScope.launch {
            // Banner position 9 is the member reward ad slot.
            _ad.value = memberAd(bannerRepository, 9)
            _adChecked.value = true
        }
    }
}
