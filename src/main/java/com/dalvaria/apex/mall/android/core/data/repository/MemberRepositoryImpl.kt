/*
 * Fetches member information on the IO dispatcher and converts the DTO into a MemberUser. A
 * response with no data, or data whose id is null, becomes a failed Result carrying an
 * ApiException. Other exceptions thrown in the block are also captured by runCatching.
 */
package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.common.di.Dispatcher
import com.dalvaria.apex.mall.android.core.common.di.MallDispatcher
import com.dalvaria.apex.mall.android.core.model.MemberLevel
import com.dalvaria.apex.mall.android.core.model.MemberUser
import com.dalvaria.apex.mall.android.core.network.api.MemberUserApi
import com.dalvaria.apex.mall.android.core.network.model.ApiException
import com.dalvaria.apex.mall.android.core.network.model.MemberUserDto
import com.dalvaria.apex.mall.android.core.network.model.dataOrThrow
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class MemberRepositoryImpl @Inject constructor(
    private val memberUserApi: MemberUserApi,
    @Dispatcher(MallDispatcher.IO) private val ioDispatcher: CoroutineDispatcher,
) : MemberRepository {
    override suspend fun getUserInfo(): Result<MemberUser> = withContext(ioDispatcher) {
        runCatching {
            memberUserApi.getUserInfo().dataOrThrow()?.toModel()
                ?: throw ApiException(null, "获取会员信息失败")
        }
    }
}

/**
 * Returns null when id is null, which getUserInfo treats as a failure. Missing point and
 * experience become 0, brokerageEnabled becomes false, and nickname and mobile become empty, while
 * avatar, email and sex stay nullable. A missing level stays null, and a present level fills
 * missing fields with 0 or empty.
 */
internal fun MemberUserDto.toModel(): MemberUser? = id?.let {
    MemberUser(
        id = it,
        nickname = nickname.orEmpty(),
        avatar = avatar,
        mobile = mobile.orEmpty(),
        email = email,
        sex = sex,
        point = point ?: 0,
        experience = experience ?: 0,
        level = level?.let { l ->
            MemberLevel(id = l.id ?: 0, name = l.name.orEmpty(), level = l.level ?: 0, icon = l.icon)
        },
        brokerageEnabled = brokerageEnabled ?: false,
    )
}
