package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.common.di.Dispatcher
import com.dalvaria.apex.mall.android.core.common.di.MallDispatcher
import com.dalvaria.apex.mall.android.core.data.session.DiversionFlowStore
import com.dalvaria.apex.mall.android.core.datastore.MallPreferencesDataSource
import com.dalvaria.apex.mall.android.core.model.CreditFormInput
import com.dalvaria.apex.mall.android.core.model.Institution
import com.dalvaria.apex.mall.android.core.model.LoanCheckOutcome
import com.dalvaria.apex.mall.android.core.model.ProtocolItem
import com.dalvaria.apex.mall.android.core.model.VerifyOutcome
import com.dalvaria.apex.mall.android.core.model.YcOffer
import com.dalvaria.apex.mall.android.core.network.AppInfoProvider
import com.dalvaria.apex.mall.android.core.network.DiversionTokenHolder
import com.dalvaria.apex.mall.android.core.network.api.DiversionApi
import com.dalvaria.apex.mall.android.core.network.model.ApiException
import com.dalvaria.apex.mall.android.core.network.model.HandlerProtocolDto
import com.dalvaria.apex.mall.android.core.network.model.PhoneOnlyLoginRequest
import com.dalvaria.apex.mall.android.core.network.model.RiskCheckRequest
import com.dalvaria.apex.mall.android.core.network.model.SignProtocolRequest
import com.dalvaria.apex.mall.android.core.network.model.SubmitAuthRequest
import com.dalvaria.apex.mall.android.core.network.model.SubmitClueInfoRequest
import com.dalvaria.apex.mall.android.core.network.model.SubmitMatchedRequest
import com.dalvaria.apex.mall.android.core.network.model.UvClickRequest
import com.dalvaria.apex.mall.android.core.network.model.dataOrThrow
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * 优享分流仓库：以商城登录手机号换取分流 token，再走 实名校验 → 资料提交 → 准入检查 → 协议 → 确认 → 产品。
 * 准入检查的结果写入 [DiversionFlowStore]，后续调用从中取 requestLogId。
 */
@Singleton
class DiversionRepositoryImpl @Inject constructor(
    private val diversionApi: DiversionApi,
    private val store: DiversionFlowStore,
    private val preferences: MallPreferencesDataSource,
    private val appInfo: AppInfoProvider,
    private val tokenHolder: DiversionTokenHolder,
    @Dispatcher(MallDispatcher.IO) private val ioDispatcher: CoroutineDispatcher,
) : DiversionRepository {

    /** 实名校验通过的姓名；准入匹配后以其姓氏写入 store。 */
    @Volatile private var verifiedName: String? = null

    override val youxiangMatched: Flow<Boolean> = preferences.youxiangMatched

    override suspend fun markYouxiangMatched() = preferences.markYouxiangMatched()

    override suspend fun ensureSession(): Boolean = withContext(ioDispatcher) {
        val mobile = preferences.getSession().first().mobile?.takeIf { it.isNotBlank() } ?: return@withContext false
        if (tokenHolder.hasTokenFor(mobile)) return@withContext true
        attempt(false) {
            val token = diversionApi.phoneOnlyLogin(PhoneOnlyLoginRequest(mobile, appInfo.diversionChannel))
                .dataOrThrow()?.token?.takeIf { it.isNotBlank() } ?: return@attempt false
            tokenHolder.set(token, mobile)
            true
        }
    }

    override suspend fun submitRealName(realName: String, idCard: String): VerifyOutcome = withContext(ioDispatcher) {
        attemptOr({ VerifyOutcome.Failed(it) }) {
            val result = diversionApi.riskCheck(RiskCheckRequest(realName, idCard)).dataOrThrow()?.result
            if (result.equals(RISK_PASS, ignoreCase = true)) {
                verifiedName = realName
                VerifyOutcome.Passed
            } else {
                VerifyOutcome.Rejected
            }
        }
    }

    override suspend fun submitProfile(input: CreditFormInput): Result<Unit> = withContext(ioDispatcher) {
        runCatching {
            diversionApi.submitAuth(SubmitAuthRequest(input.realName, input.idCard)).dataOrThrow()
            diversionApi.submitClueInfo(SubmitClueInfoRequest(input.job, input.city, input.qualifications)).dataOrThrow()
            Unit
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun runLoanCheck(): LoanCheckOutcome = withContext(ioDispatcher) {
        attemptOr({ LoanCheckOutcome.Failed(it) }) {
            val dto = diversionApi.loanCheck().dataOrThrow()
            val institutions = dto?.institutions.orEmpty().mapNotNull { i ->
                Institution(id = i.id ?: return@mapNotNull null, name = i.name.orEmpty(), logoUrl = i.logo)
            }
            if (dto?.matched == true && dto.requestLogId != null && institutions.isNotEmpty()) {
                store.setResult(dto.requestLogId, verifiedName?.take(1), institutions, dto.protocols.toItems())
                LoanCheckOutcome.Matched(institutions)
            } else {
                store.clear()
                LoanCheckOutcome.NotMatched
            }
        }
    }

    override suspend fun loadProtocols(positionCode: String): List<ProtocolItem> = withContext(ioDispatcher) {
        attempt(emptyList()) {
            diversionApi.terminalProtocol(positionCode = positionCode, requestLogId = store.requestLogId.value)
                .dataOrThrow()?.protocols.toItems()
        }
    }

    override suspend fun signFailProtocol(): Result<Boolean> = withContext(ioDispatcher) {
        runCatching {
            diversionApi.signProtocol(SignProtocolRequest(requireRequestLogId())).dataOrThrow() ?: false
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun submitMatched(): Result<Int> = withContext(ioDispatcher) {
        runCatching {
            diversionApi.submitMatched(SubmitMatchedRequest(requireRequestLogId())).dataOrThrow()?.count ?: 0
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun loadOffers(): List<YcOffer> = withContext(ioDispatcher) {
        attempt(emptyList()) {
            diversionApi.uvProducts().dataOrThrow().orEmpty().mapNotNull { p ->
                YcOffer(
                    productId = p.id ?: return@mapNotNull null,
                    name = p.name.orEmpty(),
                    logoUrl = p.logo,
                    amount = p.amount.orEmpty(),
                    description = p.description.orEmpty(),
                    url = p.url.orEmpty(),
                )
            }
        }
    }

    override suspend fun resolveOfferUrl(productId: Int, fallbackUrl: String): String = withContext(ioDispatcher) {
        attempt(fallbackUrl) {
            diversionApi.uvClick(UvClickRequest(productId)).dataOrThrow()?.takeIf { it.isNotBlank() } ?: fallbackUrl
        }
    }

    private fun requireRequestLogId(): Long =
        store.requestLogId.value ?: throw ApiException(null, "请先完成准入检查")

    private fun List<HandlerProtocolDto>?.toItems(): List<ProtocolItem> = orEmpty().mapNotNull { p ->
        val url = p.url?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
        ProtocolItem(name = p.name.orEmpty(), url = url)
    }

    /** 执行 [block]；失败（取消除外）时记日志并返回 [fallback]。 */
    private inline fun <T> attempt(fallback: T, block: () -> T): T = attemptOr({ fallback }, block)

    private inline fun <T> attemptOr(onError: (String) -> T, block: () -> T): T = try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Timber.w(e, "分流请求失败")
        onError(e.message ?: "网络异常，请稍后重试")
    }

    private companion object {
        /** 风控检查通过。 */
        const val RISK_PASS = "PASS"
    }
}
