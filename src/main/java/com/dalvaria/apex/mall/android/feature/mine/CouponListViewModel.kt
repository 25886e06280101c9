/*
 * Loads the user's coupons for the selected tab and publishes them as CouponListUiState through a
 * read-only StateFlow. Construction loads the first tab, and selectTab maps a tab index to a
 * backend status and fetches page one again. Each reply is checked against the currently selected
 * tab before it is written, so a late reply for an older tab is dropped.
 */
package com.dalvaria.apex.mall.android.feature.mine

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvaria.apex.mall.android.core.data.repository.CouponRepository
import com.dalvaria.apex.mall.android.core.model.Coupon
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 我的优惠券页 ViewModel
 *
 * 点 Tab 时 status 跟着变化重拉
 */
@HiltViewModel
public class CouponListViewModel @Inject constructor(
  private val couponRepository: CouponRepository,
) : ViewModel() {
  private val _uiState: MutableStateFlow<CouponListUiState> =
      MutableStateFlow<CouponListUiState>(value = CouponListUiState())

  public val uiState: StateFlow<CouponListUiState> = _uiState.asStateFlow()

  init {
    load(tabIndex = FIRST_TAB)
  }

  /**
   * 切换 Tab 重新拉取对应 status 的列表
   */
  public fun selectTab(index: Int) {
    // Reselecting the current tab does nothing, so no request is sent for it.
    if (index == _uiState.value.selectedTab) return
    load(tabIndex = index)
  }

  private fun load(tabIndex: Int) {
    // Indexes outside TAB_STATUS fall back to status 1, so tab 5 requests status 1 while
    // selectedTab is still stored as 5.
    val status: Int = TAB_STATUS.getOrElse(index = tabIndex) { 1 }
    // The tab and loading flag are set before the request starts, and the old coupon list stays in
    // the state until a reply arrives.
    _uiState.update { it.copy(selectedTab = tabIndex, loading = true) }
    viewModelScope.launch {
      // Only the first page of up to 20 coupons is fetched, and no later pages are requested here.
      couponRepository.getMyCoupons(pageNo = FIRST_PAGE, pageSize = PAGE_SIZE, status = status).onSuccess { coupons: List<Coupon> ->
        _uiState.update { current ->
          if (current.selectedTab == tabIndex) current.copy(loading = false, coupons = coupons) else current
        }
      }.onFailure { e: Throwable ->
        Log.w(TAG, "拉取优惠券失败 tab=$tabIndex", e)
        // On failure the list is emptied, but only if that tab is still selected.
        _uiState.update { current ->
          if (current.selectedTab == tabIndex) current.copy(loading = false, coupons = emptyList()) else current
        }
      }
    }
  }

  public companion object {
    private const val TAG: String = "CouponListVM"

    private const val FIRST_PAGE: Int = 1

    private const val PAGE_SIZE: Int = 20

    private const val FIRST_TAB: Int = 0

    /**
     * tab 索引 -> 后端 status 筛选
     */
    public val TAB_STATUS: List<Int> = listOf(1, 2, 3)
  }
}
