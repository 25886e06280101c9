/*
 * Runs the diversion flow against DiversionApi on the IO dispatcher and turns each response into a
 * domain result. ensureSession logs in with the stored mall mobile number and keeps the token in
 * DiversionTokenHolder for the calls that follow. requestLogId is shared mutable state: the loan
 * check, auth and match responses overwrite it, and submitMatched and signFailProtocol fail
 * without it, so an earlier call must have set it. Errors come back in one of three forms: a
 * fallback value via attempt, a Failed outcome via attemptOr, or a failed Result via runCatching.
 * Every form rethrows cancellation.
 */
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
 * 优享分流仓库：以商城登录手机号换取分流 token，再走 准入检查 → 实名 → 资料补充 → 提交匹配 → 协议 → 产品。
 * 匹配结果写入 [DiversionFlowStore]；requestLogId 由准入、实名与匹配的响应给出，串起其后的调用。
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

    /**
     * Volatile because it is written and read on IO-dispatcher threads. It stays null until a
     * response supplies an id.
     */
    @Volatile private var requestLogId: Long? = null

    override val youxiangMatched: Flow<Boolean> = preferences.youxiangMatched

    override suspend fun markYouxiangMatched() = preferences.markYouxiangMatched()

    override suspend fun ensureSession(): Boolean = withContext(ioDispatcher) {
        // If the mobile is missing or blank, the result is false and no network call is made.
        val mobile = preferences.getSession().first().mobile?.takeIf { it.isNotBlank() } ?: return@withContext false
        // When the token holder reports a token for this mobile, the login request is skipped.
        if (tokenHolder.hasTokenFor(mobile)) return@withContext true
        // A thrown failure is logged and gives false. A null or blank token also gives false, and
        // nothing is stored.
        attempt(false) {
            val token = diversionApi.phoneOnlyLogin(PhoneOnlyLoginRequest(mobile, appInfo.diversionChannel))
                .dataOrThrow()?.token?.takeIf { it.isNotBlank() } ?: return@attempt false
            // The token is stored together with its mobile, so the hasTokenFor check can match it
            // on the next call.
            tokenHolder.set(token, mobile)
            true
        }
    }

    override suspend fun runLoanCheck(): LoanCheckOutcome = withContext(ioDispatcher) {
        attemptOr({ LoanCheckOutcome.Failed(it) }) {
            // A response with no data is turned into an exception, so it reaches the Failed branch
            // carrying this message.
            val dto = diversionApi.loanCheck().dataOrThrow() ?: throw ApiException(null, "准入检查无结果")
            // Only a non-null id overwrites the stored one; when the id is absent, the earlier
            // value is kept.
            dto.requestLogId?.let { requestLogId = it }
            // A null passed counts as rejection, and a null verified, profiled or matched counts
            // as false.
            if (dto.passed == true) {
                LoanCheckOutcome.Passed(dto.verified == true, dto.profiled == true, dto.matched == true)
            } else {
                // A missing or blank reason is replaced with a default message.
                LoanCheckOutcome.Rejected(dto.reason?.takeIf { it.isNotBlank() } ?: "暂不符合申请条件")
            }
        }
    }

    /** 风控通过后提交实名；身份证号格式有误等业务错误以 [VerifyOutcome.Failed] 带回服务端提示。 */
    override suspend fun submitRealName(realName: String, idCard: String): VerifyOutcome = withContext(ioDispatcher) {
        attemptOr({ VerifyOutcome.Failed(it) }) {
            val result = diversionApi.riskCheck(RiskCheckRequest(realName, idCard)).dataOrThrow()?.result
            // Any result other than PASS (compared ignoring case), including null data, ends as
            // Rejected without calling submitAuth. For example, "pass" continues, while "REVIEW"
            // or null stops here.
            if (!result.equals(RISK_PASS, ignoreCase = true)) return@attemptOr VerifyOutcome.Rejected
            val auth = diversionApi.submitAuth(SubmitAuthRequest(realName, idCard)).dataOrThrow()
            auth?.requestLogId?.let { requestLogId = it }
            // Only an explicit verified=false rejects; null data or a null verified both count as
            // Passed.
            if (auth?.verified == false) VerifyOutcome.Rejected else VerifyOutcome.Passed
        }
    }

    override suspend fun submitProfile(input: CreditFormInput): Result<Unit> = withContext(ioDispatcher) {
        runCatching {
            // The response data is discarded; only whether the call throws matters.
            diversionApi.submitClueInfo(SubmitClueInfoRequest(input.job, input.city, input.quals)).dataOrThrow()
            Unit
        }.onFailure { if (it is CancellationException) throw it }
    }

    /** 成功时返回匹配到的机构数（0 即未匹配），并把机构与协议写入 store。 */
    override suspend fun submitMatched(): Result<Int> = withContext(ioDispatcher) {
        runCatching {
            // If no earlier call has set requestLogId, requireRequestLogId throws, and the call
            // ends as a failed Result.
            val dto = diversionApi.submitMatched(SubmitMatchedRequest(requireRequestLogId())).dataOrThrow()
            // Institutions without an id are dropped; a missing name becomes empty and a missing
            // amount becomes 0.
            val institutions = dto?.institutions.orEmpty().mapNotNull { i ->
                Institution(id = i.id ?: return@mapNotNull null, name = i.name.orEmpty(), amount = i.amount ?: 0)
            }
            // The id is updated before setResult, so the store gets the response's id when present
            // and the previous one otherwise.
            dto?.requestLogId?.let { requestLogId = it }
            store.setResult(requestLogId, dto?.surname, institutions, dto?.protocols.toItems())
            // The server's count takes priority over the list size. For example, a null
            // matchedCount with two kept institutions returns 2, and null data returns 0.
            dto?.matchedCount ?: institutions.size
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun loadProtocols(positionCode: String): List<ProtocolItem> = withContext(ioDispatcher) {
        attempt(emptyList()) {
            // requestLogId may still be null here, unlike in the submit calls. Any failure gives
            // an empty list.
            diversionApi.terminalProtocol(positionCode = positionCode, requestLogId = requestLogId)
                .dataOrThrow()?.protocols.toItems()
        }
    }

    override suspend fun signFailProtocol(): Result<Boolean> = withContext(ioDispatcher) {
        runCatching {
            // Null data is read as not signed.
            diversionApi.signProtocol(SignProtocolRequest(requireRequestLogId())).dataOrThrow() ?: false
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun loadOffers(): List<YcOffer> = withContext(ioDispatcher) {
        attempt(emptyList()) {
            // Products without a sort value go last, and equal sort values keep the server's order
            // because sortedBy is stable. Products with a null id are dropped after sorting.
            diversionApi.uvProducts().dataOrThrow().orEmpty().sortedBy { it.sort ?: Int.MAX_VALUE }.mapNotNull { p ->
                YcOffer(
                    productId = p.id ?: return@mapNotNull null,
                    name = p.name.orEmpty(),
                    maxAmount = p.maxAmount ?: 0,
                    rateText = p.rateText.orEmpty(),
                    tags = p.tags.orEmpty(),
                )
            }
        }
    }

    override suspend fun resolveOfferUrl(productId: Int, fallbackUrl: String): String = withContext(ioDispatcher) {
        attempt(fallbackUrl) {
            // Both a failed call and a null or blank URL return fallbackUrl.
            diversionApi.uvClick(UvClickRequest(productId)).dataOrThrow()?.takeIf { it.isNotBlank() } ?: fallbackUrl
        }
    }

    private fun requireRequestLogId(): Long =
        requestLogId ?: throw ApiException(null, "请先完成实名认证")

    /**
     * Protocols without a usable URL are dropped, and a null list gives an empty one.
     */
    private fun List<HandlerProtocolDto>?.toItems(): List<ProtocolItem> = orEmpty().mapNotNull { p ->
        val url = p.url?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
        ProtocolItem(name = p.name.orEmpty(), url = url)
    }

    /** 执行 [block]；失败（取消除外）时记日志并返回 [fallback]。 */
    private inline fun <T> attempt(fallback: T, block: () -> T): T = attemptOr({ fallback }, block)

    /**
     * Cancellation is caught first so that it is rethrown rather than swallowed by the generic
     * catch. Any other Exception is logged, and its message (or a default text) is passed to
     * onError. Errors that are not Exceptions propagate.
     */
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
