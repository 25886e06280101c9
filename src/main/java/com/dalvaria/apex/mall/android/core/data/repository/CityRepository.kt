/*
 * Declares loading of the province list, returned directly rather than wrapped in Result.
 */
package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.model.CityProvince

interface CityRepository {
    suspend fun loadProvinces(): List<CityProvince>
}
