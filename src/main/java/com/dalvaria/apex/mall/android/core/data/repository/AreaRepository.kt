/*
 * Declares how the area tree is loaded, with failure reported through Result.
 */
package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.model.AreaNode

/** 行政区划仓库契约。 */
interface AreaRepository {
    suspend fun getAreaTree(): Result<List<AreaNode>>
}
