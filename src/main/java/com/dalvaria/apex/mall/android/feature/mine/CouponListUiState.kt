package com.dalvaria.apex.mall.android.feature.mine

import com.dalvaria.apex.mall.android.core.model.Coupon

/**
 * 我的优惠券页 UI 状态
 */
public data class CouponListUiState(
  public val selectedTab: Int = 0,
  public val loading: Boolean = false,
  public val coupons: List<Coupon> = emptyList(),
)
