/*
 * Declares loading the template currently in use as a Result.
 */
package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.model.DiyTemplate

interface DiyRepository {
    suspend fun getUsedTemplate(): Result<DiyTemplate>
}
