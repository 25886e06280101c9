package com.dalvaria.apex.mall.android.core.data.repository

/**
 * 商品不可购异常。
 */
sealed class ProductUnavailableException(message: String) : RuntimeException(message) {
    /** 商品不存在。 */
    class NotFound(message: String) : ProductUnavailableException(message)

    /** 商品未上架。 */
    class OffShelf(message: String) : ProductUnavailableException(message)
}
