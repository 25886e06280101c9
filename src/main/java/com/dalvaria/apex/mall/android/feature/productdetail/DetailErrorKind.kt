package com.dalvaria.apex.mall.android.feature.productdetail

/** Kind of error shown on the product detail page. */
enum class DetailErrorKind {
    OFF_SHELF,
    NOT_FOUND,
    GENERIC,
}
