/*
 * Contract for fetching the banners of a numeric position.
 */
package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.model.Banner

interface BannerRepository {
    suspend fun getBanners(position: Int): Result<List<Banner>>
}
