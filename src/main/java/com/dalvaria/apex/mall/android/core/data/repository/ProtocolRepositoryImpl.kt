/*
 * Builds the user agreement and privacy policy texts from a remote app-config call, falling back
 * to HTML files bundled in the app's assets. All work runs on the injected IO dispatcher. A remote
 * error or timeout is logged and treated as null instead of failing the call. Each text is then
 * chosen on its own, so one can come from remote and the other from an asset.
 */
package com.dalvaria.apex.mall.android.core.data.repository

import android.content.Context
import com.dalvaria.apex.mall.android.core.common.di.Dispatcher
import com.dalvaria.apex.mall.android.core.common.di.MallDispatcher
import com.dalvaria.apex.mall.android.core.model.AppProtocols
import com.dalvaria.apex.mall.android.core.network.api.MemberConfigApi
import com.dalvaria.apex.mall.android.core.network.model.dataOrThrow
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import timber.log.Timber

class ProtocolRepositoryImpl @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val memberConfigApi: MemberConfigApi,
    @param:Dispatcher(MallDispatcher.IO) private val ioDispatcher: CoroutineDispatcher,
) : ProtocolRepository {

    override suspend fun getProtocols(): Result<AppProtocols> = withContext(ioDispatcher) {
        // 远端先试，5s 封顶；远端失败或某协议字段为空时，该协议改用随包 asset html，其余仍用远端。
        val remote = runCatching { withTimeout(REMOTE_TIMEOUT_MS) { memberConfigApi.getAppConfig().dataOrThrow() } }
            .onFailure { Timber.w(it, "协议拉取失败，使用内置副本") }
            .getOrNull()
        // The Result fails only if a needed asset cannot be opened or read. When remote gives both
        // texts non-blank, no asset is touched.
        runCatching {
            // For example, if remote returns a blank userAgreement and a filled privacyPolicy,
            // only protocols/user_agreement.html is read, and the privacy text is used as
            // received.
            AppProtocols(
                userAgreement = remote?.userAgreement?.takeIf { it.isNotBlank() } ?: bundled("user_agreement"),
                privacyPolicy = remote?.privacyPolicy?.takeIf { it.isNotBlank() } ?: bundled("privacy_policy"),
            )
        }
    }

    /** 读 `assets/protocols/<name>.html`；缺失即抛（runCatching 收为 failure）。 */
    private fun bundled(name: String): String =
        context.assets.open("protocols/$name.html").bufferedReader().use { it.readText() }

    private companion object {
        /** 远端拉取超时（毫秒），超时即走本地副本。 */
        const val REMOTE_TIMEOUT_MS = 5_000L
    }
}
