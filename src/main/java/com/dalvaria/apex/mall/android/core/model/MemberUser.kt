/*
 * Holds the current member's profile, with avatar, email, sex and level as the only optional
 * fields.
 */
package com.dalvaria.apex.mall.android.core.model

/** 当前会员资料。 */
data class MemberUser(
    val id: Long,
    val nickname: String,
    val avatar: String?,
    val mobile: String,
    val email: String?,
    val sex: Int?,
    val point: Int,
    val experience: Int,
    val level: MemberLevel?,
    val brokerageEnabled: Boolean,
)

/**
 * level is the numeric rank, while name is its display text; icon may be absent.
 */
data class MemberLevel(
    val id: Long,
    val name: String,
    val level: Int,
    val icon: String?,
)
