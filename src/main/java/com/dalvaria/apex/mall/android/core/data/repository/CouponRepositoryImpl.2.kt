package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.model.Coupon
import com.dalvaria.apex.mall.android.core.model.CouponTemplate
import com.dalvaria.apex.mall.android.core.network.model.CouponDto
import com.dalvaria.apex.mall.android.core.network.model.CouponTemplateDto

/**
 * A DTO without an id maps to null so callers can drop it. A missing name becomes empty, and
 * status and usePrice become 0. Time and discount fields stay nullable.
 */
private fun CouponDto.toModel(): Coupon? = id?.let {
    Coupon(
        id = it,
        name = name.orEmpty(),
        status = status ?: 0,
        usePrice = usePrice ?: 0,
        validStartTime = validStartTime,
        validEndTime = validEndTime,
        discountType = discountType,
        discountPercent = discountPercent,
        discountPrice = discountPrice,
        discountLimitPrice = discountLimitPrice,
    )
}

/**
 * Same id rule as coupons. canTake defaults to true when absent, so a template is shown as
 * takeable unless the server says otherwise.
 */
private fun CouponTemplateDto.toModel(): CouponTemplate? = id?.let {
    CouponTemplate(
        id = it,
        name = name.orEmpty(),
        description = description.orEmpty(),
        usePrice = usePrice ?: 0,
        validityType = validityType,
        validStartTime = validStartTime,
        validEndTime = validEndTime,
        fixedStartTerm = fixedStartTerm,
        fixedEndTerm = fixedEndTerm,
        discountType = discountType,
        discountPercent = discountPercent,
        discountPrice = discountPrice,
        canTake = canTake ?: true,
    )
}
