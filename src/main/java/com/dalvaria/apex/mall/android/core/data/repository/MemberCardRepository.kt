/*
 * Declares the member-card activation flag and the call that sets it.
 */
package com.dalvaria.apex.mall.android.core.data.repository

import kotlinx.coroutines.flow.Flow

interface MemberCardRepository {
    /** 是否已激活会员卡。 */
    val activated: Flow<Boolean>

    /** 标记已激活。 */
    suspend fun markActivated()
}
