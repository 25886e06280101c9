/*
 * Serializable member profile, level and agreement texts. Every field is nullable with a null
 * default, so partial responses decode, and turning nulls into the non-null fields of MemberUser
 * is left to the caller.
 */
package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

/** 会员资料。 */
@Serializable
data class MemberUserDto(
    val id: Long? = null,
    val nickname: String? = null,
    val avatar: String? = null,
    val mobile: String? = null,
    val email: String? = null,
    val sex: Int? = null,
    val point: Int? = null,
    val experience: Int? = null,
    val level: MemberLevelDto? = null,
    val brokerageEnabled: Boolean? = null,
)

/**
 * The level may be missing as a whole, or per field inside it.
 */
@Serializable
data class MemberLevelDto(
    val id: Long? = null,
    val name: String? = null,
    val level: Int? = null,
    val icon: String? = null,
)

/** 协议正文（HTML）。 */
@Serializable
data class MemberConfigDto(
    val userAgreement: String? = null,
    val privacyPolicy: String? = null,
)
