package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

/**
 * 统一响应信封 `{code, msg, data}`；code 0 为成功，其余为业务错误码（如 401 未登录）。
 */
@Serializable
data class ApiResponse<T>(
    val code: Int,
    val msg: String? = null,
    val data: T? = null,
) {
    val isSuccess: Boolean get() = code == SUCCESS_CODE
}

private const val SUCCESS_CODE = 0

/** 业务失败：[code] 为服务端业务码，客户端自行抛出时为 null。 */
class ApiException(val code: Int? = null, message: String) : RuntimeException(message)

/** 成功时取 data（可为 null），失败时抛 [ApiException]。 */
fun <T> ApiResponse<T>.dataOrThrow(): T? =
    if (isSuccess) data else throw ApiException(code, msg?.takeIf { it.isNotBlank() } ?: "请求失败($code)")
