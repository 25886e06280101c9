/*
 * Fetches, clears and removes browse-history entries through the remote API. Each call runs on the
 * injected IO dispatcher inside runCatching, so any exception thrown by the API call or by
 * dataOrThrow comes back as a failed Result.
 */
package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.common.di.Dispatcher
import com.dalvaria.apex.mall.android.core.common.di.MallDispatcher
import com.dalvaria.apex.mall.android.core.model.BrowseHistory
import com.dalvaria.apex.mall.android.core.network.api.BrowseHistoryApi
import com.dalvaria.apex.mall.android.core.network.model.BrowseHistoryDeleteRequest
import com.dalvaria.apex.mall.android.core.network.model.dataOrThrow
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class BrowseHistoryRepositoryImpl @Inject constructor(
    private val browseHistoryApi: BrowseHistoryApi,
    @Dispatcher(MallDispatcher.IO) private val ioDispatcher: CoroutineDispatcher
) : BrowseHistoryRepository {

    override suspend fun getPage(pageNo: Int, pageSize: Int): Result<List<BrowseHistory>> {
        return withContext(ioDispatcher) {
            runCatching {
                val page = browseHistoryApi.page(pageNo, pageSize).dataOrThrow()
                // A null page or list yields an empty list. Entries without an spuId are dropped,
                // and a missing name, price or sales count becomes an empty string or 0. For
                // example, three entries where one lacks spuId give two BrowseHistory items.
                page?.list.orEmpty().mapNotNull { dto ->
                    val spuId = dto.spuId ?: return@mapNotNull null
                    BrowseHistory(
                        spuId = spuId,
                        name = dto.spuName.orEmpty(),
                        picUrl = dto.picUrl,
                        price = dto.price ?: 0,
                        salesCount = dto.salesCount ?: 0
                    )
                }
            }
        }
    }

    override suspend fun clean(): Result<Unit> {
        return withContext(ioDispatcher) {
            runCatching {
                browseHistoryApi.clean().dataOrThrow()
                // Unit is returned explicitly so the block's value fits Result<Unit>, whatever
                // dataOrThrow returns.
                Unit
            }
        }
    }

    override suspend fun delete(spuIds: List<Long>): Result<Unit> {
        return withContext(ioDispatcher) {
            runCatching {
                // An empty selection makes no network call and still reports success.
                if (spuIds.isNotEmpty()) {
                    browseHistoryApi.delete(BrowseHistoryDeleteRequest(spuIds)).dataOrThrow()
                }
                Unit
            }
        }
    }
}
