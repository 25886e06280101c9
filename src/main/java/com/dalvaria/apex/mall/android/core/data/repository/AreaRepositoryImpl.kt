/*
 * Loads the area tree from AreaApi on the IO dispatcher and turns each DTO node into an AreaNode,
 * recursing through its children. Any failure, including one raised by dataOrThrow, comes back as
 * a failed Result rather than being thrown.
 */
package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.common.di.Dispatcher
import com.dalvaria.apex.mall.android.core.common.di.MallDispatcher
import com.dalvaria.apex.mall.android.core.model.AreaNode
import com.dalvaria.apex.mall.android.core.network.api.AreaApi
import com.dalvaria.apex.mall.android.core.network.model.AreaNodeDto
import com.dalvaria.apex.mall.android.core.network.model.dataOrThrow
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class AreaRepositoryImpl @Inject constructor(
    private val areaApi: AreaApi,
    @Dispatcher(MallDispatcher.IO) private val ioDispatcher: CoroutineDispatcher,
) : AreaRepository {
    override suspend fun getAreaTree(): Result<List<AreaNode>> =
        withContext(ioDispatcher) {
            runCatching {
                // A null data payload becomes an empty list, and top-level nodes without an id are
                // dropped.
                areaApi.tree().dataOrThrow().orEmpty().mapNotNull { it.toModel() }
            }
        }
}

internal fun AreaNodeDto.toModel(): AreaNode? {
    // A node without an id is dropped together with its whole subtree.
    val nodeId = id ?: return null
    return AreaNode(
        id = nodeId,
        name = name.orEmpty(),
        children = children.orEmpty().mapNotNull { it.toModel() },
    )
}
