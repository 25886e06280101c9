/*
 * Fetches banners for a position on the IO dispatcher and keeps only entries that position can
 * show: SDK ad entries with a numeric adCodeId, or plain banners with a url. Missing fields become
 * empty strings, 0 or 0L. Errors come back as a failed Result, except cancellation, which is
 * rethrown.
 */
package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.common.di.Dispatcher
import com.dalvaria.apex.mall.android.core.common.di.MallDispatcher
import com.dalvaria.apex.mall.android.core.model.Banner
import com.dalvaria.apex.mall.android.core.network.api.BannerApi
import com.dalvaria.apex.mall.android.core.network.model.dataOrThrow
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class BannerRepositoryImpl @Inject constructor(
    private val bannerApi: BannerApi,
    @Dispatcher(MallDispatcher.IO) private val ioDispatcher: CoroutineDispatcher,
) : BannerRepository {
    private companion object {
        // 这些位置只展示数字 adCodeId 的 SDK 广告 (contentType 1), 不展示普通链接 Banner.
        val SDK_ONLY_POSITIONS = setOf(7, 8, 9, 10)
    }

    override suspend fun getBanners(position: Int): Result<List<Banner>> =
        withContext(ioDispatcher) {
            runCatching {
                bannerApi.list(position).dataOrThrow().orEmpty().mapNotNull {
                    // A null contentType counts as a plain banner (0).
                    val contentType = it.contentType ?: 0
                    val adCodeId = it.adCodeId.orEmpty()
                    val url = it.url.orEmpty()
                    when {
                        contentType != 0 -> {
                            when {
                                // Among non-zero types only contentType 1 survives, and only at
                                // position 1 or an SDK-only position; for example, contentType 1
                                // at position 2 is dropped, while at position 8 it goes on to the
                                // adCodeId check.
                                contentType != 1 || (position != 1 && position !in SDK_ONLY_POSITIONS) -> return@mapNotNull null
                                // adCodeId must be 1 to 32 ASCII digits; an SDK entry that passes
                                // is kept even with a blank url.
                                !adCodeId.matches(Regex("[0-9]{1,32}")) -> return@mapNotNull null
                            }
                        }
                        // Plain banners need a non-blank url and are never shown at SDK-only
                        // positions, so contentType 0 at position 8 is dropped.
                        url.isBlank() || position in SDK_ONLY_POSITIONS -> return@mapNotNull null
                    }
                    Banner(
                        id = it.id ?: 0L,
                        title = it.title.orEmpty(),
                        subtitle = it.subtitle.orEmpty(),
                        ctaText = it.ctaText.orEmpty(),
                        bgColorStart = it.bgColorStart.orEmpty(),
                        bgColorEnd = it.bgColorEnd.orEmpty(),
                        iconText = it.iconText.orEmpty(),
                        url = url,
                        picUrl = it.picUrl.orEmpty(),
                        contentType = contentType,
                        adCodeId = adCodeId,
                    )
                }
            }.onFailure { if (it is CancellationException) throw it }
        }
}
