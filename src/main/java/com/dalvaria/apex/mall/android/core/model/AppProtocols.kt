/*
 * Both agreement texts default to empty, and ProtocolType selects one of the two.
 */
package com.dalvaria.apex.mall.android.core.model

/** 用户协议与隐私政策正文（HTML）。 */
data class AppProtocols(
    val userAgreement: String = "",
    val privacyPolicy: String = "",
)

enum class ProtocolType { USER_AGREEMENT, PRIVACY_POLICY }
