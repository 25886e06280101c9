package com.dalvaria.apex.mall.android.feature.catalog

// items 的默认 contentType：对任何条目都返回 null。
private val NoContentType: ((Any?) -> Any?)? = { null }
