package com.dalvaria.apex.mall.android.feature.mine

/**
 * 账号注销页 UI 状态
 */
public data class DeleteAccountUiState(
  public val agreed: Boolean = false,
  public val submitting: Boolean = false,
)
