/*
 * Contract for paged reading, deletion by spuId and clearing of browse history, each reported as a
 * Result.
 */
package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.model.BrowseHistory

interface BrowseHistoryRepository {
    suspend fun getPage(pageNo: Int, pageSize: Int): Result<List<BrowseHistory>>

    suspend fun delete(spuIds: List<Long>): Result<Unit>

    suspend fun clean(): Result<Unit>
}
