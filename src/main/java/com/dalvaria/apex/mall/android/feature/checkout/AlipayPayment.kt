package com.dalvaria.apex.mall.android.feature.checkout

import alipay.AlipayStandIn
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 支付宝 App 支付的结果：[success] 为已付款，否则 [message] 说明（可空）。 */
data class AlipayPaymentResult(val success: Boolean, val message: String?)

/** 拉起支付宝完成 App 支付；SDK 调用会阻塞，故在 IO 线程执行。 */
object AlipayPayment {
    suspend fun pay(context: Context, orderInfo: String): Result<AlipayPaymentResult> =
        withContext(Dispatchers.IO) {
            runCatching {
                val answer = AlipayStandIn.pay(context, orderInfo)
                AlipayPaymentResult(success = answer.paid, message = answer.memo)
            }
        }
}
