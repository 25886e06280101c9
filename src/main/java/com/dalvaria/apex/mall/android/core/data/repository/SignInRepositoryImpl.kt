/*
 * Loads the daily sign-in reward table and the user's sign-in summary, and performs a sign-in
 * through the network API, mapping each response into a domain model. Each call switches to the
 * injected IO dispatcher, and anything thrown there, including by dataOrThrow, is returned as a
 * failed Result.
 */
package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.common.di.Dispatcher
import com.dalvaria.apex.mall.android.core.common.di.MallDispatcher
import com.dalvaria.apex.mall.android.core.model.SignInConfig
import com.dalvaria.apex.mall.android.core.model.SignInResult
import com.dalvaria.apex.mall.android.core.model.SignInSummary
import com.dalvaria.apex.mall.android.core.network.api.SignInApi
import com.dalvaria.apex.mall.android.core.network.model.dataOrThrow
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class SignInRepositoryImpl @Inject constructor(
    private val signInApi: SignInApi,
    @Dispatcher(MallDispatcher.IO) private val ioDispatcher: CoroutineDispatcher,
) : SignInRepository {
    override suspend fun getConfigList(): Result<List<SignInConfig>> = withContext(ioDispatcher) {
        runCatching {
            // Entries without a day are dropped, while a missing point becomes 0; a null list
            // gives an empty result, and days 3 then 1 come back ordered 1, 3.
            signInApi.getConfigList().dataOrThrow().orEmpty().mapNotNull { item ->
                SignInConfig(
                    day = item.day ?: return@mapNotNull null,
                    point = item.point ?: 0,
                )
            }.sortedBy { it.day }
        }
    }

    override suspend fun getSummary(): Result<SignInSummary> = withContext(ioDispatcher) {
        runCatching {
            val dto = signInApi.getSummary().dataOrThrow()
            // A null payload still succeeds, with false and zero counts.
            SignInSummary(
                todaySignIn = dto?.todaySignIn ?: false,
                continuousDay = dto?.continuousDay ?: 0,
                totalDay = dto?.totalDay ?: 0,
            )
        }
    }

    override suspend fun signIn(): Result<SignInResult> = withContext(ioDispatcher) {
        runCatching {
            val dto = signInApi.createSignIn().dataOrThrow()
            // A null payload becomes a result of all zeros.
            SignInResult(
                day = dto?.day ?: 0,
                point = dto?.point ?: 0,
                experience = dto?.experience ?: 0,
            )
        }
    }
}
