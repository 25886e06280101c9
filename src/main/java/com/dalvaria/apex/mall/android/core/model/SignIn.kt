/*
 * Holds sign-in values: the reward for each day, today's status with streak and total counts, and
 * the outcome of a single sign-in.
 */
package com.dalvaria.apex.mall.android.core.model

/** 第 [day] 天签到奖励 [point] 积分。 */
data class SignInConfig(
    val day: Int,
    val point: Int,
)

/**
 * Every field has a default, so an empty summary reads as not signed in today with zero days.
 */
data class SignInSummary(
    val todaySignIn: Boolean = false,
    val continuousDay: Int = 0,
    val totalDay: Int = 0,
)

data class SignInResult(
    val day: Int,
    val point: Int,
    val experience: Int,
)
