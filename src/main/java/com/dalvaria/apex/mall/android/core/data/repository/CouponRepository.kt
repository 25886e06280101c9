/*
 * Declares coupon operations, each returning a Result: listing the user's coupons by page and
 * optional status, counting unused ones, fetching claimable templates, and claiming one by
 * template id.
 */
package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.model.Coupon
import com.dalvaria.apex.mall.android.core.model.CouponTemplate

interface CouponRepository {
    suspend fun getMyCoupons(
        pageNo: Int,
        pageSize: Int,
        status: Int? = null,
    ): Result<List<Coupon>>

    suspend fun getUnusedCount(): Result<Int>

    suspend fun getTakeableTemplates(): Result<List<CouponTemplate>>

    suspend fun takeCoupon(templateId: Long): Result<Boolean>
}
