package com.dalvaria.apex.mall.android.feature.member

import com.dalvaria.apex.mall.android.core.model.Banner
import com.dalvaria.apex.mall.android.core.model.CouponTemplate

/** 领券页 UI 状态。 */
data class MemberCardUiState(
    val loading: Boolean = true,
    val templates: List<CouponTemplate> = emptyList(),
    /** 正在领取的模板 id。 */
    val takingId: Long? = null,
    /** 广告位。 */
    val ad: Banner? = null,
)
