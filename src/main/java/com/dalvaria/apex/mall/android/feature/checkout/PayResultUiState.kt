package com.dalvaria.apex.mall.android.feature.checkout

/** 支付结果页状态：轮询中 / 成功 / 失败 / 已关闭。 */
enum class PayResultStatus { WAITING, SUCCESS, FAILED, CLOSED }

/** [price] 为支付单金额（分），轮询到支付单后填入。 */
data class PayResultUiState(
    val status: PayResultStatus = PayResultStatus.WAITING,
    val price: Int = 0,
)
