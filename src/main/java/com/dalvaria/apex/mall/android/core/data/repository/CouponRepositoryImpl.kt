/*
 * Loads and claims coupons through CouponApi on the injected IO dispatcher, then turns the network
 * DTOs into domain models. Each method calls the API, unwraps the response with dataOrThrow and
 * returns a Result, so exceptions from the call or the unwrap come back as failures. The mappers
 * at the bottom return null for entries without an id, and the list calls drop those entries.
 */
package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.common.di.Dispatcher
import com.dalvaria.apex.mall.android.core.common.di.MallDispatcher
import com.dalvaria.apex.mall.android.core.model.Coupon
import com.dalvaria.apex.mall.android.core.model.CouponTemplate
import com.dalvaria.apex.mall.android.core.network.api.CouponApi
import com.dalvaria.apex.mall.android.core.network.model.CouponDto
import com.dalvaria.apex.mall.android.core.network.model.CouponTakeRequest
import com.dalvaria.apex.mall.android.core.network.model.CouponTemplateDto
import com.dalvaria.apex.mall.android.core.network.model.dataOrThrow
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class CouponRepositoryImpl @Inject constructor(
    private val couponApi: CouponApi,
    @Dispatcher(MallDispatcher.IO) private val ioDispatcher: CoroutineDispatcher,
) : CouponRepository {

    override suspend fun getMyCoupons(
        pageNo: Int,
        pageSize: Int,
        status: Int?,
    ): Result<List<Coupon>> = withContext(ioDispatcher) {
        runCatching {
            // A null page or null list gives an empty list rather than a failure.
            couponApi.page(pageNo, pageSize, status)
                .dataOrThrow()?.list.orEmpty().mapNotNull { it.toModel() }
        }
    }

    override suspend fun getUnusedCount(): Result<Int> = withContext(ioDispatcher) {
        // A missing count reads as 0, so callers cannot tell it apart from having no unused
        // coupons.
        runCatching { couponApi.getUnusedCount().dataOrThrow()?.toInt() ?: 0 }
    }

    override suspend fun getTakeableTemplates(): Result<List<CouponTemplate>> =
        withContext(ioDispatcher) {
            runCatching {
                // Templates are always requested with these two fixed arguments; callers cannot
                // choose scope or count.
                couponApi.templateList(PRODUCT_SCOPE_ALL, TEMPLATE_COUNT)
                    .dataOrThrow().orEmpty().mapNotNull { it.toModel() }
            }
        }

    override suspend fun takeCoupon(templateId: Long): Result<Boolean> =
        withContext(ioDispatcher) {
            // A response without data reads as false, the same as the server refusing the claim.
            runCatching { couponApi.take(CouponTakeRequest(templateId)).dataOrThrow() ?: false }
        }

    companion object {
        private const val PRODUCT_SCOPE_ALL = 1

        // 一次拉取的可领取优惠券模板数量
        private const val TEMPLATE_COUNT = 10
    }
}

/**
 * Missing status and usePrice become 0, while the time and discount fields keep their nulls.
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
 * A missing canTake becomes true, so a template the server does not flag is shown as claimable.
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
