/*
 * Declares fetching the current member's basic information as a Result.
 */
package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.model.MemberUser

interface MemberRepository {
    /** 会员基础信息。 */
    suspend fun getUserInfo(): Result<MemberUser>
}
