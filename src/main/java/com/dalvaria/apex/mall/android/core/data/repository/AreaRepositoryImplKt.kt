package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.model.AreaNode
import com.dalvaria.apex.mall.android.core.network.model.AreaNodeDto

/**
 * A null id drops the node and its whole subtree; a null name becomes empty.
 */
internal fun AreaNodeDto.toModel(): AreaNode? {
    val nodeId = id ?: return null
    return AreaNode(
        id = nodeId,
        name = name.orEmpty(),
        children = children.orEmpty().mapNotNull { it.toModel() },
    )
}
