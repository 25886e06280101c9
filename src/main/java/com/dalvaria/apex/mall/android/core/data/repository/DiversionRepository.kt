/*
 * Declares suspend operations for a session readiness check, a loan check, loading offers and
 * resolving an offer's URL with a fallback, real-name and profile submission, loading protocols by
 * position code, signing a fail protocol and submitting a match. It also exposes a
 * youxiang-matched flag read as a Flow.
 */
package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.model.CreditFormInput
import com.dalvaria.apex.mall.android.core.model.LoanCheckOutcome
import com.dalvaria.apex.mall.android.core.model.ProtocolItem
import com.dalvaria.apex.mall.android.core.model.VerifyOutcome
import com.dalvaria.apex.mall.android.core.model.YcOffer
import kotlinx.coroutines.flow.Flow

interface DiversionRepository {
    /** 确保会话就绪；返回是否就绪。 */
    suspend fun ensureSession(): Boolean

    suspend fun runLoanCheck(): LoanCheckOutcome

    suspend fun loadOffers(): List<YcOffer>

    /** 换取该产品的跳转地址；fallbackUrl 为兜底链接。 */
    suspend fun resolveOfferUrl(productId: Int, fallbackUrl: String): String

    suspend fun submitRealName(realName: String, idCard: String): VerifyOutcome

    suspend fun submitProfile(input: CreditFormInput): Result<Unit>

    /** 按位置编码拉取协议清单。 */
    suspend fun loadProtocols(positionCode: String): List<ProtocolItem>

    suspend fun signFailProtocol(): Result<Boolean>

    suspend fun submitMatched(): Result<Int>

    /**
     * The flag read here is the one that markYouxiangMatched below sets.
     */
    val youxiangMatched: Flow<Boolean>

    suspend fun markYouxiangMatched()
}
