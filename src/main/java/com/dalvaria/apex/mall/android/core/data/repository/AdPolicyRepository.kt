/*
 * Builds an AdPolicyConfig from the ad-policy endpoint. Most fields are copied straight from the
 * DTO, and only the two feed-ad values are taken from a default-constructed config when the DTO
 * leaves them null.
 */
package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.model.AdPolicyConfig
import com.dalvaria.apex.mall.android.core.network.api.AdPolicyApi
import com.dalvaria.apex.mall.android.core.network.model.dataOrThrow
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Fetches the server-driven ad-scheduling policy. Missing feed-ad fields fall back to
 * [AdPolicyConfig] defaults; cancellation is rethrown, other errors become a failed [Result].
 */
@Singleton
class AdPolicyRepository @Inject constructor(
    private val api: AdPolicyApi,
) {
    suspend fun get(): Result<AdPolicyConfig> = runCatching {
        // A response whose data is null makes requireNotNull throw IllegalArgumentException, which
        // runCatching returns as a failed Result.
        val dto = requireNotNull(api.get().dataOrThrow())
        // base is created only to read default values; for example, a null feedAdMaxSlots in the
        // DTO takes base.feedAdMaxSlots.
        val base = AdPolicyConfig()
        AdPolicyConfig(
            minRequestIntervalSeconds = dto.minRequestIntervalSeconds,
            bannerRefreshSeconds = dto.bannerRefreshSeconds,
            unusedRetentionSeconds = dto.unusedRetentionSeconds,
            retryFirstSeconds = dto.retryFirstSeconds,
            retrySecondSeconds = dto.retrySecondSeconds,
            retryMaxSeconds = dto.retryMaxSeconds,
            feedPrefetchScreens = dto.feedPrefetchScreens,
            configRefreshSeconds = dto.configRefreshSeconds,
            feedAdIntervalProducts = dto.feedAdIntervalProducts ?: base.feedAdIntervalProducts,
            feedAdMaxSlots = dto.feedAdMaxSlots ?: base.feedAdMaxSlots,
        )
    }.onFailure { if (it is CancellationException) throw it }
}
