/*
 * Holds the sign-in page state: the summary and reward configs, plus one-shot feedback fields that
 * the screen clears after showing them.
 */
package com.dalvaria.apex.mall.android.feature.mine

import com.dalvaria.apex.mall.android.core.model.SignInConfig
import com.dalvaria.apex.mall.android.core.model.SignInResult
import com.dalvaria.apex.mall.android.core.model.SignInSummary

data class SignInUiState(
    val loading: Boolean = true,
    val summary: SignInSummary = SignInSummary(),
    val configs: List<SignInConfig> = emptyList(),

    /** 正在提交签到 —— 防止重复点击。 */
    val signing: Boolean = false,

    /** 最近一次签到的结果。 */
    val justSigned: SignInResult? = null,
    val message: String? = null,
)
